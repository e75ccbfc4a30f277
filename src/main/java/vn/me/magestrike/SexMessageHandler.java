/*
 * Handles the gender screen's server messages: a code 21 result, a code 61 confirmation that saves
 * the gender and runs the scene runnable, and a code 111 prompt.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;

import vn.me.magestrike.inventory.Session;

final class SexMessageHandler extends Handler {
	final SexActivity activity;
	SexMessageHandler(SexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 21:
			activity.hideLoading();
			// arg1 1 marks the screen as exiting and sends a refresh; any other value stores obj
			// as the text before showDialog(1).
			if(msg.arg1 == 1) {
				SexActivity.markExiting(activity);
				activity.eventManager.sendRefresh();
			} else {
				activity.dialogMessage = (String) msg.obj;
				activity.showDialog(1);
			}
			break;
		case 61:
			SexActivity.markLeaving(activity);
			activity.sendDismissMessage();
			// Session.profile must be set here, or this line throws.
			Session.profile.gender = activity.sexGender;
			activity.a(new SexSceneRunnable(activity));
			break;
		case 111:
			switch (msg.arg1) {
			case 0:
				// Only arg1 0 is handled, and the prompt is posted through runOnUiThread with the
				// same Message.
				activity.runOnUiThread(new ShowPromptRunnable(this, msg));
				break;
			}
			break;
		}
	}
}
