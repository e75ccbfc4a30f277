package vn.me.magestrike;

import vn.me.magestrike.ui.ToggleButton2;
import vn.me.magestrike.ui.ToggleListener;

final class RoomStateListener implements ToggleListener {
	final WaitingActivity activity;

	RoomStateListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStatusChanged(ToggleButton2 button) {
		// Both toggles trigger one handleReadyOrStart call. Its result is kept in pendingUpdate, so further
		// taps are ignored until a reply clears it.
		if (button.equals(activity.readyButton) || button.equals(activity.startButton)) {
			if (!activity.pendingUpdate) {
				activity.pendingUpdate = activity.handleReadyOrStart();
			}
		}
	}
}
