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
		// Sends only when the action menu has a player, then clears the message. Cancel does nothing.
		Mob data = activity.actionMenu.getUnit();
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
