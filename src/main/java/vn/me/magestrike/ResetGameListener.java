package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ResetGameListener implements d {
	
	final MenuActivity activity;

	ResetGameListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c aScene) {
		// Loading shows first, then the gift list request goes out; reply 111/4 opens the dialog.
		activity.showLoading();
		activity.client.sendSignalZ();
	}

}
