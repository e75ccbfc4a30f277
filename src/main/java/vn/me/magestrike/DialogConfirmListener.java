/*
 * The confirm handler of the add friend dialog. It sends the chosen mob's id with the dialog's
 * text, then clears the dialog message. Cancel does nothing.
 */
package vn.me.magestrike;

import vn.me.magestrike.model.Mob;
import vn.me.magestrike.ui.ActionListener;

final class DialogConfirmListener implements ActionListener {
	final WaitingActivity activity;

	DialogConfirmListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		Mob data = ((Mob) activity.addFriendDialog.getData());
		// With no mob attached, confirm sends nothing and no loading indicator appears.
		if (data != null) {
			activity.showLoading();
			activity.networkClient.sendIdName(data.id, activity.addFriendDialog.getText());
			activity.addFriendDialog.setMessage("");
		}
	}
	
	@Override
	public final void onCancel() {
	}
}
