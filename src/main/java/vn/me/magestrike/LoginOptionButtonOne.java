/*
 * A touchable sprite at the fixed position (341, 119) that calls switchMode(1) only when the
 * event's f() returns true, yet returns true for every touch so each event is consumed.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.input.a.a_2;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class LoginOptionButtonOne extends f {
	final LoginActivity activity;

	LoginOptionButtonOne(LoginActivity activity, b textureRegion,
						 e vertexBufferObjectManager) {
		super(341f, 119f, textureRegion, vertexBufferObjectManager);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 pSceneTouchEvent,
											  float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.f()) {
			activity.switchMode(1);
		}
		return true;
	}

}
