/*
 * Handler for an ISimpleLayoutGameActivity's loading UI: 2395681 replaces any spinner with one
 * showing msg.obj, 2395682 dismisses it, 2395683 changes its text, and 2395684 shows msg.obj as a
 * toast. Any other code is ignored.
 */
package vn.me.magestrike.policy;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import vn.me.magestrike.R;

final class LoadingHandler3 extends Handler {
	final ISimpleLayoutGameActivity activity;

	LoadingHandler3(ISimpleLayoutGameActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 2395681: {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				// obj must be a String or null; null or "" falls back to common_loading, so an
				// empty message still shows that text.
				String message = (String) msg.obj;
				if (TextUtils.isEmpty(message)) {
					message = activity.getString(R.string.common_loading);
				}
				activity.progressDialog.setMessage(message);
				activity.progressDialog.setIndeterminate(true);
				activity.progressDialog.show();
				break;
			}
			case 2395682: {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				break;
			}
			case 2395683: {
				// The text changes only on an existing dialog; with none, the message is dropped.
				if (activity.progressDialog != null) {
					String msg2 = (String) msg.obj;
					if (TextUtils.isEmpty(msg2)) {
						msg2 = activity.getString(R.string.common_loading);
					}
					activity.progressDialog.setMessage(msg2);
				}
				break;
			}
			case 2395684: {
				String toastText = (String) msg.obj;
				// A toast still on screen is cancelled before its text is reused. Any exception is
				// caught and ignored so it does not escape handleMessage; with no toast set,
				// nothing shows.
				try {
					if (activity.toast != null) {
						if (activity.toast.getView().isShown()) {
							activity.toast.cancel();
						}

						activity.toast.setText(toastText);
						activity.toast.show();
					}
				} catch (Exception e) {

				}
			}
		}
	}
}
