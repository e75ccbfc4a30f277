/*
 * A dialog click listener that starts the system wireless settings screen through
 * Settings.ACTION_WIRELESS_SETTINGS and, unlike OpenUrlListener, does not finish the
 * LoginActivity.
 */
package vn.me.magestrike;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenWirelessSettingsListener implements
		DialogInterface.OnClickListener {

	final LoginActivity activity;

	OpenWirelessSettingsListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		activity.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
	}
}
