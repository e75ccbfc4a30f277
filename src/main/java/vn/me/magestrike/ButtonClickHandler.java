/*
 * Dispatches a touched button by comparing it with the waiting activity's close, bag, chat and
 * room configuration buttons in that order; a button matching none of them is ignored.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.os.Bundle;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.inventory.Session;

final class ButtonClickHandler implements d {
	final WaitingActivity activity;

	ButtonClickHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(c buttonSprite) {
		if (buttonSprite.equals(activity.closeButton)) {
			activity.leaveToBoardList();
		} else if (buttonSprite.equals(activity.bagButton)) {
			// Unless the local player is the room owner (rank holds the owner's id), a false flag
			// is sent for this room before the inventory opens.
			if (activity.playerState.rank != Session.profile.id) {
				activity.eventManager.sendIdFlag(activity.playerState.wins, activity.playerState.losses, false);
			}

			Intent intent = new Intent(activity, InventoryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FROM_WAITING_SCREEN", 1);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			// The waiting screen is finished, so the inventory runs alone, its extras carrying
			// FROM_WAITING_SCREEN set to 1.
			activity.finish();
		} else if (buttonSprite.equals(activity.chatButton)) {
			// The chat dialog is opened on the UI thread.
			activity.runOnUiThread(new ShowDialogRunnable(this));
		} else if (buttonSprite.equals(activity.roomConfigButton)) {
			activity.roomSettingsPanel.b(activity.scene);
		}
	}
}
