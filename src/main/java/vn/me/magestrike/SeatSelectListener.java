package vn.me.magestrike;

import vn.me.magestrike.exchange.ItemIndexListener;

final class SeatSelectListener implements ItemIndexListener {
	final WaitingActivity activity;

	SeatSelectListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemIndex(int index) {
		// Taps on the current seat or on a closed seat are ignored. Otherwise the current seat is
		// marked pending and redrawn.
		if (index != activity.room.getSeat() && activity.room.isSeatOpen(index)) {
			activity.setSeatPending(activity.room.getSeat());
			activity.refreshSeats();
		}
	}
}
