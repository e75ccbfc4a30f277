/*
 * Handles the result screen's server messages. Code 11 may toast a kick notice, and code 10 hides
 * the loading view, then toasts the text in obj. Code 111 with arg1 3 shows the server text in a
 * dialog for arg2 -1 or attaches the result layer for arg2 100. Any other code or sub-code is
 * ignored.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.view.AnimatedDialogBuilder;

final class ResultMessageHandler extends Handler {
	
	final ResultActivity1 activity;
	
	ResultMessageHandler(ResultActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			// The toast shows only when arg1, the kicked player, is this player; Session.profile must be
			// set.
			if(msg.arg1 == Session.profile.id)
				Toast.makeText(activity, R.string.kick_out_room, Toast.LENGTH_LONG).show();
		break;
		case 10:
			// The loading view hides before the toast, and a non-String obj throws
			// ClassCastException.
			activity.hideLoading();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 111:
			switch(msg.arg1) {
			case 3:
				String serverMessage = "";
				switch(msg.arg2) {
				case -1:
					// A non-String obj leaves the message empty, and the dialog still opens.
					if(msg.obj instanceof String) serverMessage = ((String)msg.obj);
					new AnimatedDialogBuilder(activity)
					.setTitle(activity.getString(R.string.splash_title))
					.setMessage(serverMessage)
					.setPositiveButton(activity.getString(R.string.dialog_ok), new ResultDismissListener(this)).create().show();
					break;
				case 100:
					activity.attachResultLayer();
					break;
				}
			break;
			}
			break;
		}
	}
}
