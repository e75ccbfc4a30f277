/*
 * A button callback that, while firstRun is false and dimOverlay exists, calls a(false) on the
 * overlay and sets firstRun so that step does not repeat, then picks login or registration by
 * mode.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.ButtonClickListener;

final class LoginFailCallback implements ButtonClickListener {

	final LoginActivity activity;

	LoginFailCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {

		if (!activity.firstRun && activity.dimOverlay != null) {
			activity.dimOverlay.a(false);
			activity.firstRun = true;
		}

		// Mode 1 logs in; every other mode registers.
		if (activity.mode == 1) {
			activity.attemptLogin();
		} else {
			LoginActivity.register(activity);
		}
	}
}
