package vn.me.magestrike;

import vn.me.magestrike.model.Mob;
import vn.me.magestrike.ui.ActionListener;

final class AddFriendCancelHandler implements ActionListener {
	final WaitingActivity activity;

	AddFriendCancelHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		// Sends only when a player is selected, then clears the message. Cancel does nothing.
		Mob data = activity.actionMenu.getUnit();
		if (data != null) {
			activity.notifyInfo();
			activity.eventManager.sendIdName(data.id, activity.addFriendDialog.getText());
			activity.addFriendDialog.setMessage("");
		}
	}
	
	@Override
	public final void onCancel() {
	}
}
