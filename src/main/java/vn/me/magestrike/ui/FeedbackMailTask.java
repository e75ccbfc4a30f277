/*
 * Opens a mail chooser for support feedback. It builds an ACTION_SEND intent to the support
 * address, with the subject formatted from feedback_subject using the user name and the app's
 * versionName.
 */
package vn.me.magestrike.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.Session;

final class FeedbackMailTask implements Runnable {
	final SettingsScene owner;

	FeedbackMailTask(SettingsScene settingsScene) {
		owner = settingsScene;
	}
	
	public final void run() {
		// Any exception, from the package lookup or from startActivity, is dropped, so the chooser
		// just does not open.
		try {
			PackageInfo pInfo = owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@studio.example" });
			// A null or empty Session.userName is passed as "", so the subject format still
			// receives both arguments.
			if (TextUtils.isEmpty(Session.userName)) {
				intent.putExtra(Intent.EXTRA_SUBJECT, owner.context.getString(R.string.feedback_subject, "", pInfo.versionName));
			} else {
				intent.putExtra(Intent.EXTRA_SUBJECT, owner.context.getString(R.string.feedback_subject, Session.userName, pInfo.versionName));
			}
			owner.activity.startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (Exception e) {
		}
	}
}
