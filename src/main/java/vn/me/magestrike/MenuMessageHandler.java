/*
 * Handles the menu screen's server messages by dispatching on what, then on arg1 and arg2. Any
 * message the open confirm dialog claims stops here, and only the rest reach the switch. Many
 * branches first call sendDismissMessage to clear the loading text, then show a toast or an alert,
 * open a dialog or move to another screen. Codes and sub-codes the switch does not list are
 * ignored.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.view.AlertDialogBuilder;

final class MenuMessageHandler extends Handler {

	final MenuActivity activity;

	MenuMessageHandler(MenuActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// The settings dialog takes its messages (100, 11) first, as on the login screen.
		if (activity.confirmDialog != null && activity.confirmDialog.onServerMessage(msg))
			return;
		switch (msg.what) {
		// A non-String obj throws ClassCastException on the cast.
		case 10:
			activity.sendDismissMessage();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 19:
			// Every code 19 refreshes the badge, whatever arg1 holds.
			MenuActivity.refreshNewBadge(activity, activity.isRunning());
			// Only arg1 4 shows a loading text; other values just update the badge.
			switch(msg.arg1) {
			case 4:
				activity.showLoading(activity.getString(R.string.loading_friend));
				break;
			}
			break;
		// Only arg1 24 does anything: arg2 0 shows the boss intro toast, and arg2 1 sets the
		// premium flag and replaces this screen with the board list.
		case 46:
			if(msg.arg1 == 24) {
				switch(msg.arg2) {
				case 0:
					Toast.makeText(activity, activity.getString(R.string.boss_intro_3), Toast.LENGTH_LONG).show();
					break;
				case 1:
					PlayerState.getInstance().premium = true;
					Intent intent = new Intent(activity, BoardListActivity.class);
					Bundle extras = new Bundle();
					// The board list receives FROM_MENU_SCREEN as 1 in its extras.
					extras.putInt("FROM_MENU_SCREEN", 1);
					intent.putExtras(extras);
					activity.startActivity(intent);
					// finish takes the menu off the back stack, so Back does not return to it.
					activity.finish();
					break;
				}
			}
			break;
		case 110:
			// The empty-string prefix makes the int a String, so makeText takes the text overload
			// and not the one that reads the int as a resource id; for example arg1 7 shows "7".
			Toast.makeText(activity, "" + msg.arg1, Toast.LENGTH_LONG).show();
			break;
		case 111:
			switch(msg.arg1) {
			case 1:
				activity.showLoading(activity.getString(R.string.loading_inventory));
				break;
			// arg2 -1 shows obj in an alert only when it is a String, otherwise an empty message;
			// arg2 100 opens the player list; any other arg2 only clears the loading text.
			case 3: {
				activity.sendDismissMessage();
				String serverMessage = "";
				switch(msg.arg2) {
				case -1:
					if(msg.obj instanceof String) serverMessage = (String)msg.obj;
					new AlertDialogBuilder(activity).setMessage(serverMessage)
							.setPositiveButton(activity.getString(R.string.dialog_ok), null)
							.create().show();
					break;
				case 100:
					activity.showPlayerList();
					break;
				}
			}
			break;
			case 4: {
				activity.sendDismissMessage();
				// obj is the list of gifts; null or empty opens no gift exchange dialog.
				ArrayList gifts = (ArrayList) msg.obj;
				if (gifts != null && gifts.size() > 0) {
					MenuActivity.showGiftExchangeDialog(activity);
					activity.giftExchangeDialog.setItems(gifts);
				}
			} break;
			
			case 5: {
				activity.sendDismissMessage();
				// Only arg2 0 with non-empty text in obj shows an alert; any other result only
				// clears the loading text.
				if(msg.arg2 == 0) {
					String resultText = (String) msg.obj;
					if(!TextUtils.isEmpty(resultText)) {
						new AlertDialogBuilder(activity).setMessage(resultText)
								.setPositiveButton(activity.getString(R.string.dialog_ok), null)
								.create().show();
					}
				}
			} break;
			}
			break;
			
		case 121:
			// Every code 121 refreshes the badge, and only arg1 1 also clears the loading text.
			MenuActivity.refreshNewBadge(activity, activity.isRunning());
			if(msg.arg1 == 1) {
				activity.sendDismissMessage();
			}
			break;
		// The game config has arrived (the inventory status is LOADED), so its loading text goes.
		case 527:
			activity.sendDismissMessage();
			break;
		}
	}
}
