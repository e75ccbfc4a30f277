package vn.me.magestrike;

import vn.me.magestrike.model.Mob;
import vn.me.magestrike.ui.ActionListener;

final class FriendActionListener implements ActionListener {
	final WaitingActivity activity;

	FriendActionListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		// Kicks the player the action menu was opened on. Cancel does nothing.
		Mob data = activity.actionMenu.getUnit();
		if (data != null) {
			activity.networkClient.sendIdTripleC(activity.playerState.wins, activity.playerState.losses, data.id);
		}
	}
	
	@Override
	public final void onCancel() {
	}
}
