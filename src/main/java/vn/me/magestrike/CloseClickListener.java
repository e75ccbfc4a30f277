/*
 * A scene callback that sends the menu activity to its back handling and ignores the scene it is
 * given.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class CloseClickListener implements d {
	
	final MenuActivity activity;

	CloseClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c aScene) {
		activity.handleBack();
	}

}
