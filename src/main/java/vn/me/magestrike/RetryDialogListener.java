package vn.me.magestrike;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	RetryDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button of this dialog logs in with the registered account.
		LoginActivity.loginWithRegisteredAccount(activity);
	}
}
