/*
 * Resolves a provider id and refCode on a background thread and stores them in the static
 * Session.retries and Session.serverId. Cached values in cachePrefs win; with no cached id it
 * reads the provider and refcode config properties, falls back to AppConstants.counter, and caches
 * what it found.
 */
package vn.me.magestrike;

import android.content.SharedPreferences;

import java.util.Properties;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.util.AppConstants;
import vn.me.magestrike.util.AppUtils;

final class ProviderLoadThread extends Thread {
	final LoginActivity activity;

	ProviderLoadThread(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		int provider = activity.cachePrefs.getInt(
				"cache_pref_provider_id", -1);
		String refCode = activity.cachePrefs.getString(
				"cache_pref_refcode", "");
		// -1 is the getInt default, so it means no provider id was cached yet.
		if (provider == -1) {
			String refProvider = String.valueOf(AppConstants.counter);
			Properties config = AppUtils.loadConfigProperties(activity);
			if (config != null) {
				refProvider = config.getProperty("provider", String.valueOf(AppConstants.counter));
				refCode = config.getProperty("refcode", "");
			}
			try {
				// A non-numeric value such as "abc" makes parseInt throw, so the provider becomes
				// AppConstants.counter.
				provider = Integer.parseInt(refProvider);
			} catch (Exception e) {
				provider = AppConstants.counter;
			}
			SharedPreferences.Editor editor = activity.cachePrefs.edit();
			editor.putInt("cache_pref_provider_id", provider);
			editor.putString("cache_pref_refcode", refCode);
			editor.commit();
		}
		Session.retries = provider;
		Session.serverId = refCode;
	}
}
