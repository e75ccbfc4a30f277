/*
 * Shows a small dialog-style screen with the app icon in its title and the stored language
 * applied; its button closes it.
 */
package vn.me.magestrike;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import vn.me.magestrike.util.Settings;

public class LoadingDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		final Settings settings = Settings.getInstance(this);
		// Reapplies the saved language before inflating the layout, so its strings use it.
		settings.setLanguage(this, settings.getLanguage());
		setContentView(R.layout.loading_dialog_activity);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);
	}

	/**
	 * Closes the dialog; takes the clicked view so a layout click attribute can target it.
	 */
	public void onOkButtonClicked(View view) {
		finish();
	}
}
