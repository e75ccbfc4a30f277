/*
 * Runnable that shows a long toast with login_password_missing, using the settings scene's
 * context.
 */
package vn.me.magestrike.ui;

import android.widget.Toast;

import vn.me.magestrike.R;

final class PasswordMissingToast implements Runnable {
	final SettingsScene owner;

	PasswordMissingToast(SettingsScene settingsScene) {
		owner = settingsScene;
	}
	
	public final void run() {
		Toast.makeText(owner.context, R.string.login_password_missing, Toast.LENGTH_LONG).show();
	}
}
