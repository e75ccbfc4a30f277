/*
 * Dialog button handler that dismisses the MessageDialog and, if it carries a Label tag, calls
 * notifyInfo and sends the label's x to sendIdToggle with true.
 */
package vn.me.magestrike.policy;

import android.content.DialogInterface;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.model.Label;
import vn.me.magestrike.view.MessageDialog;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final ISimpleLayoutGameActivity activity;

	DismissClickListener(ISimpleLayoutGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MessageDialog messageDialog = (MessageDialog) dialog;
		messageDialog.dismiss();
		Label closeLabel = (Label) ((MessageDialog) dialog).getTag();
		if (closeLabel != null) {
			activity.notifyInfo();
			NetworkClient networkClient = activity.eventManager;
			networkClient.sendIdToggle(closeLabel.x, true);
		}
		// Runs even when there is no tag; unlike ConfirmClickListener, no queued dialog is shown
		// afterwards.
		TurnState.getInstance().mode = 1;
	}
}
