/*
 * Thin activity around a SocialScene. onCreate builds the scene with subtitles enabled. m() and
 * n() call loadResources and createScene on it, and n() also attaches SocialHandler for eight
 * message codes. onDestroy unloads the scene's resources after the base teardown. Back closes an
 * open trade or asks the scene to close, and other keys go to the base class.
 */
package vn.me.magestrike;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import org.andengine.c.c.b;

import vn.me.magestrike.exchange.SocialScene;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class SocialActivity extends ISimpleLayoutGameActivity {
	SocialScene socialScene;
	private Handler handler = (Handler) new SocialHandler(this);

	@Override
	protected final void m() {
		socialScene.loadResources();
	}

	@Override
	protected final b n() {
		socialScene.createScene();
		// SocialHandler is attached here in n(), after createScene, not in onCreate.
		int msgCode[] = { 10, 523, 38, 41, 500, 121, 19, 539 };
		attachHandler(msgCode, handler);
		return socialScene;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.subtitlesEnabled = true;

		socialScene = new SocialScene(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where onCreate never got as far as creating the scene.
		if (socialScene != null)
			socialScene.unloadResources();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dismiss = true;
		// Back is always consumed: it closes an open trade, otherwise it asks the scene
		// to close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pauseMenu != null && pauseMenu.c()
					&& pauseMenu.isAttached()) {
				pauseMenu.closeTrade();
			} else if (socialScene != null) {
				socialScene.onCloseClicked();
			}
		} else
			dismiss = super.onKeyDown(keyCode, event);

		return dismiss;
	}
}
