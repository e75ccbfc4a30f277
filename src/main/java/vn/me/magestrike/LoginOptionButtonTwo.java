/*
 * A touchable sprite at the fixed position (234, 119) that calls switchMode(2) only when the
 * event's f() returns true, yet returns true for every touch so each event is consumed.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.input.a.a_2;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class LoginOptionButtonTwo extends f {
	final LoginActivity activity;

	LoginOptionButtonTwo(LoginActivity activity, b textureRegion,
						 e vertexBufferObjectManager) {
		super(234f, 119f, textureRegion, vertexBufferObjectManager);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 pSceneTouchEvent,
											  float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.f()) {
			activity.switchMode(2);
		}
		return true;
	}
}
