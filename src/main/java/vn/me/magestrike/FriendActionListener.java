/*
 * The confirm handler of baseDialog, keyed by the dialog's type. Type 1 is set by the remove
 * friend option and sends sendIdJ. Type 2 is set by the kick confirmation and sends sendIdTripleC.
 * Any other type does nothing.
 */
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
		int buttonIndex = activity.baseDialog.getType();
		if (buttonIndex == 1) {
			Mob data = ((Mob) activity.baseDialog.getData());
			if (data != null) {
				activity.showLoading();
				activity.networkClient.sendIdJ(data.id);
			}
		} else if (buttonIndex == 2) {
			Mob data = ((Mob) activity.baseDialog.getData());

			// This branch shows no loading indicator and sends playerState.wins and losses along
			// with the mob id.
			activity.networkClient.sendIdTripleC(activity.playerState.wins, activity.playerState.losses, data.id);
		}
	}
	
	@Override
	public final void onCancel() {
	}
}
