/*
 * A dialog click listener that, for any button, switches the LoginActivity to mode 2 through
 * switchMode.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class LoginModeDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	LoginModeDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.switchMode(2);
	}
}
