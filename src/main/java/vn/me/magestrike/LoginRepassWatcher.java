/*
 * Keeps repassLabel in step with the watched field by writing maskPassword of the text after every
 * change; the before and on-change callbacks are empty, and a null label is skipped.
 */
package vn.me.magestrike;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginRepassWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginRepassWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.repassLabel != null)
			activity.repassLabel.a(LoginActivity
					.maskPassword(s.toString()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
