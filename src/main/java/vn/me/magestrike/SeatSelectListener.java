package vn.me.magestrike;

import vn.me.magestrike.exchange.ItemIndexListener;

final class SeatSelectListener implements ItemIndexListener {
	final WaitingActivity activity;

	SeatSelectListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemIndex(int index) {
		// index is the map id the picker shows. The current map or an unknown id is ignored.
		// Otherwise the map is selected, previewed and, by the host, sent.
		if (index != activity.playerState.getSelectedId() && activity.playerState.selectEntry(index)) {
			activity.loadMapPreview();
			activity.sendMapIndex(index);
		}
	}
}
