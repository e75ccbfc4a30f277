/*
 * Handles the result broadcast for the app's own SMS action. On RESULT_OK it relays the phone and
 * message extras through NetworkClient when connected, then shows a success toast. On the four
 * listed SmsManager errors it shows a failure toast, and any other result code is ignored.
 */
package vn.me.magestrike;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.Toast;

import vn.me.magestrike.callback.NetworkClient;

public class SmsReceiver extends BroadcastReceiver {
	public SmsReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("vn.me.magestrike.action.sms".equals(intent.getAction())) {
			switch (this.getResultCode()) {
			case Activity.RESULT_OK:
				String mobileNumber = intent.getStringExtra("phone");
				String text = intent.getStringExtra("message");
				// The pair is relayed only when both extras are non-empty and the client is
				// connected; the success toast below shows in every RESULT_OK case.
				if ((!TextUtils.isEmpty(mobileNumber))
						&& (!TextUtils.isEmpty(text))) {
					NetworkClient.getInstance(context);

					if (NetworkClient.isConnected()) {
						NetworkClient.sendTextPairC(mobileNumber, text);
					}
				}

				// Inform user by Toast message
				Toast.makeText(context, R.string.toast_msg_send_sms_succeeded,
						android.widget.Toast.LENGTH_LONG).show();
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			case SmsManager.RESULT_ERROR_NULL_PDU:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				// Inform user by Toast message
				Toast.makeText(context, R.string.toast_msg_send_sms_failed,
						android.widget.Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
