package vn.me.magestrike;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import vn.me.magestrike.config.ServerConfig;
import vn.me.magestrike.model.Dimensions;
import vn.me.magestrike.ui.GiftSelectListener;

/**
 * Routes gift-select events from the menu to a link viewer or a server request.
 */
final class GiftExchangeListener implements GiftSelectListener {
	
	final MenuActivity activity;

	GiftExchangeListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		// Cancel (the info icon) opens the forum link; a null or empty link does nothing, and any
		// exception while starting the viewer is ignored.
		try {
			if(!TextUtils.isEmpty(ServerConfig.forumUrl)) {
				Intent outIntent = new Intent(Intent.ACTION_VIEW);
				outIntent.setData(Uri.parse(ServerConfig.forumUrl));
				activity.startActivity(outIntent);
			}
		} catch(Exception e) {
		}
	}

	@Override
	public void onGiftSelected(Dimensions gift) {
		// A null gift sends nothing and shows no loading.
		if(gift != null) {
			activity.notifyInfo();
			activity.eventManager.sendIdPairI(gift.width, gift.height);
		}
	}

}
