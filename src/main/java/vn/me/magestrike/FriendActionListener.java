package vn.me.magestrike;

import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.ui.ActionListener;

final class FriendActionListener implements ActionListener {
	final WaitingActivity activity;

	FriendActionListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		// Only option indexes 1 and 2 send anything. Cancel does nothing.
		int buttonIndex = activity.playerDialog.getOptionIndex();
		if (buttonIndex == 1) {
			PlayerData data = ((PlayerData) activity.playerDialog.getSelected());
			if (data != null) {
				activity.showLoading();
				activity.networkClient.sendIdJ(data.id);
			}
		} else if (buttonIndex == 2) {
			PlayerData data = ((PlayerData) activity.playerDialog.getSelected());

			if (activity.canKick) {
				activity.networkClient.sendIdTripleC(activity.room.roomId, activity.room.roomSlot, data.id);
			} else {
				activity.networkClient.sendIdTripleC(activity.room.roomId, activity.room.roomSlot, data.id);
			}
		}
	}
	
	@Override
	public final void onCancel() {
	}
}
