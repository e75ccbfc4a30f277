/*
 * Forwards each text change in the InputDialog field to listener.onTextChanged as a String,
 * including changes made by setText in showInput; a null listener drops the change.
 */
package vn.me.magestrike.policy;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
	final InputDialog dialog;

	InputTextWatcher(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		if (dialog.listener != null) {
			dialog.listener.onTextChanged(s.toString());
		}
	}
}
