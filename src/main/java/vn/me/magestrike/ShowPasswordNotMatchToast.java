/*
 * A Runnable that shows login_password_not_match as a long toast; it needs a Looper thread, as
 * Toast does.
 */
package vn.me.magestrike;

import android.widget.Toast;

final class ShowPasswordNotMatchToast implements Runnable {

	final LoginActivity activity;

	ShowPasswordNotMatchToast(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.login_password_not_match,
				Toast.LENGTH_LONG).show();
	}
}
