package vn.me.magestrike;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import org.andengine.c.c.e;

import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.view.AlertDialogBuilder;

/**
 * Dispatches client messages for the menu on msg.what; codes not listed are ignored.
 */
final class MenuMessageHandler extends Handler {

	final MenuActivity activity;

	MenuMessageHandler(MenuActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// an open panel gets the first chance to consume the message
		if(activity.activePanel != null && activity.activePanel.handleMessage(msg)) {
			return;
		}
		switch (msg.what) {
		case 10:
			activity.hideLoading();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 19:
			activity.signalDistribution(activity.isMainScreen());
			// Only arg1 4 shows a loading text; other values just update distribution.
			switch(msg.arg1) {
			case 4:
				activity.showLoading(activity.getString(R.string.loading_friend));
				break;
			}
			break;
		case 46:
			// Only arg1 24 is handled; arg2 1 marks premium and replaces the menu with the board
			// list.
			if(msg.arg1 == 24) {
				switch(msg.arg2) {
				case 0:
					Toast.makeText(activity, activity.getString(R.string.boss_intro_3), Toast.LENGTH_LONG).show();
					break;
				case 1:
					PlayerState.getInstance().premium = true;
					Intent intent = new Intent(activity, BoardListActivity.class);
					Bundle extras = new Bundle();
					extras.putInt("FROM_MENU_SCREEN", 1);
					intent.putExtras(extras);
					activity.startActivity(intent);
					activity.finish();
					break;
				}
			}
			break;
		case 110:
			// Concatenating with an empty string turns the int into toast text.
			Toast.makeText(activity, "" + msg.arg1, Toast.LENGTH_LONG).show();
			break;
		case 111:
			switch(msg.arg1) {
			case 1:
				activity.showLoading(activity.getString(R.string.loading_inventory));
				break;
			case 3: {
				activity.hideLoading();
				// Stays empty unless obj is a String, so the dialog may show no text.
				String serverMessage = "";
				switch(msg.arg2) {
				case -1:
					if(msg.obj instanceof String) serverMessage = (String)msg.obj;
					new AlertDialogBuilder(activity).setMessage(serverMessage)
							.setPositiveButton(activity.getString(R.string.dialog_ok), null)
							.create().show();
					break;
				case 100:
					activity.onActionSuccess();
					break;
				}
			}
			break;
			case 4: {
				activity.hideLoading();
				// obj is taken as a list of strings; null or empty opens no challenge screen.
				ArrayList<String> challenges = (ArrayList<String>) msg.obj;
				if (challenges != null && challenges.size() > 0) {
					activity.initChallengeScreen();
					activity.challengeScreen.setItems(challenges);
				}
			} break;
			
			case 5: {
				activity.hideLoading();
				// Only arg2 0 with non-empty text shows a dialog; loading hides either way.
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
			activity.signalDistribution(activity.isMainScreen());
			if(msg.arg1 == 1) {
				activity.hideLoading();
				// The banner is reattached only on the main screen while the panel is unlocked;
				// user info refreshes regardless.
				if (activity.isMainScreen() && !activity.config.panelLocked) {
					activity.bannerButton.a(false);
					activity.menuScene.b((e) activity.bannerButton);
				}
				activity.refreshUserInfo();
			}
			break;
		}
	}
}
