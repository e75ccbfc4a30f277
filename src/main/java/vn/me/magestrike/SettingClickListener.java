/*
 * Each click readies the menu's confirm dialog through prepareConfirmDialog, then shows it over
 * the menu scene.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class SettingClickListener implements d {

	final MenuActivity activity;

	SettingClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c button) {
		MenuActivity.prepareConfirmDialog(activity);
		activity.confirmDialog.show(activity.scene);
	}

}
