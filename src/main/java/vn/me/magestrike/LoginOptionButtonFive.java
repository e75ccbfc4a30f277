/*
 * A touchable sprite at x 247 with a caller-chosen y that calls switchMode(5) on every touch event
 * it receives, and returns true so the scene treats each touch as handled.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.input.a.a_2;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class LoginOptionButtonFive extends f {
	final LoginActivity activity;

	LoginOptionButtonFive(LoginActivity activity, float positionY, b textureRegion,
			e vertexBufferObjectManager) {
		super(247f, positionY, textureRegion, vertexBufferObjectManager);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		activity.switchMode(5);
		return true;
	}

}
