/*
 * On any editor action in the login password field, refreshes passLabel with maskPassword of the
 * typed text, skipping a null label, and returns false to leave default handling in place.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginPassEditorListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginPassEditorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (activity.passLabel != null) {
			activity.passLabel.a(LoginActivity
					.maskPassword(activity.loginPass.getText()
							.toString()));
		}
		return false;
	}
}
