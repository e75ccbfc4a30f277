/*
 * Implements both a methods of org.andengine.c.a.h: the Object variant passes activity.messageText
 * to getEngine().c().a, and the two-argument variant passes it to getEngine().c().b.
 */
package vn.me.magestrike.policy;

final class SceneCallback3 implements org.andengine.c.a.h {
	final ISimpleLayoutGameActivity activity;

	SceneCallback3(ISimpleLayoutGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(Object object) {
		activity.getEngine().c().a((org.andengine.c.c.e) activity.messageText);
	}

	@Override
	public final void a(org.andengine.d.h.e pShape, Object pTouchArea) {
		activity.getEngine().c().b((org.andengine.c.c.e) activity.messageText);
	}
}
