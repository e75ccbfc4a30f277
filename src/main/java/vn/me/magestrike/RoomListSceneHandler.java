/*
 * Relays room list events: a selected ranking sends its rank through sendIdO, a null one is
 * ignored, and refresh notifies info before sending the S signal.
 */
package vn.me.magestrike;

import vn.me.magestrike.model.Ranking;
import vn.me.magestrike.ui.RoomListListener;

final class RoomListSceneHandler implements RoomListListener {
	final WaitingActivity activity;

	RoomListSceneHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRoomSelected(Ranking ranking) {
		if (ranking != null) {
			activity.eventManager.sendIdO(ranking.rank);
		}
	}

	@Override
	public final void onRefresh() {
		activity.notifyInfo();
		activity.eventManager.sendSignalS();
	}
}
