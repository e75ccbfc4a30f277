/*
 * A Runnable that shows login_password_missing as a long toast; run it on a Looper thread, as
 * Toast requires.
 */
package vn.me.magestrike;

import android.widget.Toast;

final class ShowPasswordMissingToast implements Runnable {

	final LoginActivity activity;

	ShowPasswordMissingToast(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.login_password_missing,
				Toast.LENGTH_LONG).show();
	}
}
