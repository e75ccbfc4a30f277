/*
 * Forwards room setting edits to the server only when they differ from playerState. The three
 * settings are the mode, the password compared against title, and the room name. Each change shows
 * loading and is sent together with playerState.wins and losses. An unchanged value sends nothing
 * and leaves loading hidden.
 */
package vn.me.magestrike;

final class RoomSettingsListener implements vn.me.magestrike.ui.RoomSettingsListener {
	final WaitingActivity activity;

	RoomSettingsListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onModeChanged(int mode) {
		if (activity.playerState.mode != mode) {
			activity.showLoading();
			// The mode is narrowed to a byte, so values above 127 wrap. For example, 200 is sent
			// as -56.
			activity.networkClient.sendIdByte(activity.playerState.wins, activity.playerState.losses, (byte) mode);
		}
	}

	@Override
	public final void onPasswordChanged(String password) {
		// compareTo needs both title and password to be non-null.
		if (activity.playerState.title.compareTo(password) != 0) {
			activity.showLoading();
			activity.networkClient.sendIdTextB(activity.playerState.wins, activity.playerState.losses, password);
		}
	}

	@Override
	public final void onNameChanged(String roomName) {
		// Both name and roomName argument must be non-null.
		if (activity.playerState.name.compareTo(roomName) != 0) {
			activity.showLoading();
			activity.networkClient.sendIdTextC(activity.playerState.wins, activity.playerState.losses, roomName);
		}
	}
}
