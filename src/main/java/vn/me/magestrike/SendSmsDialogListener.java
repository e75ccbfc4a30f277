/*
 * A dialog click listener that sends an SMS with activity.cardItem's code and text through
 * PhoneUtils.sendSms, shows a long toast for success or failure, and then logs in with the
 * registered account.
 */
package vn.me.magestrike;

import android.content.DialogInterface;
import android.widget.Toast;

import vn.me.magestrike.util.PhoneUtils;

final class SendSmsDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	SendSmsDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The toast only reports whether sendSms returned true; the login runs in both cases.
		if (PhoneUtils.sendSms(activity, activity.cardItem.code, activity.cardItem.text)) {
			Toast.makeText(activity, activity.
					getString(R.string.toast_msg_sending_sms),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, activity.
					getString(R.string.toast_msg_send_sms_failed),
					Toast.LENGTH_LONG).show();
		}
		LoginActivity.loginWithRegisteredAccount(activity);
	}
}
