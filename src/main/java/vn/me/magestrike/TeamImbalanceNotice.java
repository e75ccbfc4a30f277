/*
 * When run, shows the start_not_enough_player string as a long toast over the waiting activity;
 * Toast needs a looper thread.
 */
package vn.me.magestrike;

import android.widget.Toast;

final class TeamImbalanceNotice implements Runnable {
	final WaitingActivity activity;

	TeamImbalanceNotice(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, activity.getString(R.string.start_not_enough_player), Toast.LENGTH_LONG).show();
	}
}
