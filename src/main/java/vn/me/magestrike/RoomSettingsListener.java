package vn.me.magestrike;

/**
 * Each setting is sent only when it differs from the room's current value. An unchanged submit
 * sends nothing and shows no loading.
 */
final class RoomSettingsListener implements vn.me.magestrike.ui.RoomSettingsListener {
	final WaitingActivity activity;

	RoomSettingsListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModeChanged(int mode) {
		if (activity.room.mode != mode) {
			activity.showLoading();
			activity.networkClient.sendIdByte(activity.room.roomId, activity.room.roomSlot, (byte) mode);
		}
	}

	@Override
	public final void onPasswordChanged(String password) {
		// compareTo needs both roomPassword and password to be non-null.
		if (activity.room.roomPassword.compareTo(password) != 0) {
			activity.showLoading();
			activity.networkClient.sendIdTextB(activity.room.roomId, activity.room.roomSlot, password);
		}
	}

	@Override
	public final void onNameChanged(String roomName) {
		// Both roomName and roomName argument must be non-null.
		if (activity.room.roomName.compareTo(roomName) != 0) {
			activity.showLoading();
			activity.networkClient.sendIdTextC(activity.room.roomId, activity.room.roomSlot, roomName);
		}
	}
}
