/*
 * On any editor action in the login name field, copies its text into nameLabel when the label
 * exists, and returns false so the default action handling still runs.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginNameEditorListener implements TextView.OnEditorActionListener {

	final LoginActivity activity;

	LoginNameEditorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (activity.nameLabel != null) {
			activity.nameLabel.a(activity.loginUserName
					.getText().toString());
		}
		return false;
	}
}
