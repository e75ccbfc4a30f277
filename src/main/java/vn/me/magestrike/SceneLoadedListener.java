/*
 * A scene callback that opens the activity's options menu and ignores the scene it is given.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class SceneLoadedListener implements d {
	
	final MenuActivity activity;

	SceneLoadedListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c aScene) {
		activity.openOptionsMenu();
	}

}
