package vn.me.magestrike;

import android.content.Intent;
import android.os.Bundle;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.inventory.Session;

final class WaitingSceneClickListener implements d {
	final WaitingActivity activity;

	WaitingSceneClickListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(c buttonSprite) {
		if (buttonSprite.equals(activity.closeButton)) {
			activity.onCloseClicked();
		} else if (buttonSprite.equals(activity.inventoryButton)) {
			// A non-owner sends the flag as false before leaving for the inventory.
			if (activity.room.ownerId != Session.ChatChannelIds.channelId) {
				activity.networkClient.sendIdFlag(activity.room.roomId, activity.room.roomSlot, false);
			}

			Intent intent = new Intent(activity, InventoryActivity.class);
			Bundle bundle = new Bundle();
			// Tells InventoryActivity it was opened from the waiting screen.
			bundle.putInt("FROM_WAITING_SCREEN", 1);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		} else if (buttonSprite.equals(activity.helpButton)) {
			// The help dialog is built on the UI thread.
			activity.runOnUiThread(new ShowDialogRunnable(this));
		} else if (buttonSprite.equals(activity.inviteButton)) {
			activity.inviteDialog.attachTo(activity.scene);
		}
	}
}
