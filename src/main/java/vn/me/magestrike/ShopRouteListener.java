package vn.me.magestrike;

import android.content.Intent;

import vn.me.magestrike.ui.ActionListener;

final class ShopRouteListener implements ActionListener {
	
	final MenuActivity activity;

	ShopRouteListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		// A passport press without the item wins: it opens the shop at type 4, item 223, closes
		// this menu and sends nothing.
		if(activity.bossDialog.getJoinPending()) {
			Intent intent = new Intent(activity, ShopActivity.class);
			intent.putExtra("shopType", 4);
			intent.putExtra("itemId", 223);
			activity.startActivity(intent);
			activity.finish();
		} else if(activity.bossDialog.getPassportOwned()) {
			activity.notifyInfo();
			activity.eventManager.sendSignalR();
		}
	}

}
