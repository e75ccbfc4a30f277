/*
 * A Runnable that shows login_username_invalid as a long toast; it needs a Looper thread, as Toast
 * does.
 */
package vn.me.magestrike;

import android.widget.Toast;

final class ShowUsernameInvalidToast implements Runnable {

	final LoginActivity activity;

	ShowUsernameInvalidToast(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.login_username_invalid,
				Toast.LENGTH_LONG).show();
	}
}
