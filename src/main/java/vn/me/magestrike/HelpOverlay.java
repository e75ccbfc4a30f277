/*
 * A sprite placed at 0, 0 that calls a(false) on every touch and hands itself to the listener.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.c.e.f;
import org.andengine.opengl.d.e;

final class HelpOverlay extends f {
	
	final b listener;
	final MenuActivity activity;

	HelpOverlay(MenuActivity activity, org.andengine.opengl.c.c.b aTextureRegion, e pSpriteVertexBufferObject, b listener) {
		super(0, 0, aTextureRegion, pSpriteVertexBufferObject);
		this.listener = listener;
		this.activity = activity;
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 pTouchEvent, float aX, float aY) {
		// a(false) and listener.b run before the base touch handling, and the return value comes
		// only from super.a.
		a(false);
		this.listener.b((org.andengine.c.c.e) this);
		return super.a(pTouchEvent, aX, aY);
	}

}
