/*
 * Same behavior as ShowPasswordMissingToast: a Runnable showing login_password_missing as a long
 * toast on a Looper thread.
 */
package vn.me.magestrike;

import android.widget.Toast;

final class ShowPasswordMissingToastAgain implements Runnable {

	final LoginActivity activity;

	ShowPasswordMissingToastAgain(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.login_password_missing,
				Toast.LENGTH_LONG).show();
	}
}
