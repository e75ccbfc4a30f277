/*
 * Same behavior as ShowUsernameInvalidToast: a Runnable showing login_username_invalid as a long
 * toast on a Looper thread.
 */
package vn.me.magestrike;

import android.widget.Toast;

final class ShowUsernameInvalidToastAgain implements Runnable {

	final LoginActivity activity;

	ShowUsernameInvalidToastAgain(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.login_username_invalid,
				Toast.LENGTH_LONG).show();
	}
}
