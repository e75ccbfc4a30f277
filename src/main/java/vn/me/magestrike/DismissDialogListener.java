/*
 * A dialog click listener whose onClick does nothing for any button; the stored LoginActivity is
 * not used there.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	DismissDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	};

}
