/*
 * Handler for an IWinActivity's loading spinner: 2395681 shows a new indeterminate common_loading
 * ProgressDialog, 2395682 dismisses it, and other codes are ignored.
 */
package vn.me.magestrike.policy;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import vn.me.magestrike.R;

final class LoadingHandler extends Handler {
	final IWinActivity activity;

	LoadingHandler(IWinActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 2395681: {
				// A spinner already showing is dismissed before it is replaced, so only one is
				// visible.
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setMessage(activity.getText(R.string.common_loading));
				activity.progressDialog.setIndeterminate(true);
				activity.progressDialog.show();
				break;
			}
			// Falls through to default, which only breaks.
			case 2395682: {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}
			default:
				break;
		}
	}
}
