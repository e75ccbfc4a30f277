/*
 * A scene callback that preloads the boards, then shows the active panel on the menu scene, in
 * that order.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ReloadBoardListener implements d {
	
	final MenuActivity activity;

	ReloadBoardListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(c oldScene) {
		activity.preloadBoards();
		activity.activePanel.show(activity.menuScene);
	}

}
