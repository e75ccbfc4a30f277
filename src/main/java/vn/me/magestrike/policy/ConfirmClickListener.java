/*
 * Dialog button handler that may report a Label id to the server, then resets the shared TurnState
 * mode to 1 and lets the activity show its next queued dialog.
 */
package vn.me.magestrike.policy;

import android.content.DialogInterface;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.model.Label;
import vn.me.magestrike.view.MessageDialog;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ISimpleLayoutGameActivity activity;

	ConfirmClickListener(ISimpleLayoutGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The cast assumes the dialog is a MessageDialog. A null tag skips only the network call;
		// the mode reset and tryShowQueuedDialog still run.
		Label closeLabel = (Label) ((MessageDialog) dialog).getTag();
		if (closeLabel != null) {
			NetworkClient networkClient = activity.eventManager;
			networkClient.sendIdToggle(closeLabel.x, false);
		}
		TurnState.getInstance().mode = 1;
		activity.tryShowQueuedDialog();
	}
}
