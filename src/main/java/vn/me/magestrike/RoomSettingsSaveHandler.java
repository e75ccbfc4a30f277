package vn.me.magestrike;

/**
 * Each setting is sent only when it differs from the room's current value. An unchanged submit
 * sends nothing and shows no loading.
 */
final class RoomSettingsSaveHandler implements vn.me.magestrike.ui.RoomSettingsListener {
	final WaitingActivity activity;

	RoomSettingsSaveHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModeChanged(int mode) {
		if (activity.playerState.mode != mode) {
			activity.notifyInfo();
			activity.eventManager.sendIdByte(activity.playerState.wins, activity.playerState.losses, (byte) mode);
		}
	}

	@Override
	public final void onPasswordChanged(String password) {
		// compareTo needs both roomPassword and password to be non-null.
		if (activity.playerState.title.compareTo(password) != 0) {
			activity.notifyInfo();
			activity.eventManager.sendIdTextB(activity.playerState.wins, activity.playerState.losses, password);
		}
	}

	@Override
	public final void onNameChanged(String roomName) {
		// Both roomName and roomName argument must be non-null.
		if (activity.playerState.name.compareTo(roomName) != 0) {
			activity.notifyInfo();
			activity.eventManager.sendIdTextC(activity.playerState.wins, activity.playerState.losses, roomName);
		}
	}
}
