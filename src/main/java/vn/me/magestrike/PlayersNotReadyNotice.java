/*
 * When run, shows the unready string as a long toast over the waiting activity; Toast needs a
 * thread with a looper.
 */
package vn.me.magestrike;

import android.widget.Toast;

final class PlayersNotReadyNotice implements Runnable {
	final WaitingActivity activity;

	PlayersNotReadyNotice(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, activity.getString(R.string.unready), Toast.LENGTH_LONG).show();
	}
}
