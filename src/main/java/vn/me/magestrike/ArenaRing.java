/*
 * Extends a with fixed arguments 261, 46, 100, 200 and the texture, and replaces c with an empty
 * body.
 */
package vn.me.magestrike;

import org.andengine.c.b.a;
import org.andengine.opengl.d.e;

final class ArenaRing extends a {
	
	final MenuActivity activity;

	ArenaRing(MenuActivity activity, e tex) {
		super(261, 46, 100, 200, tex);
		this.activity = activity;
	}

	@Override
	protected void c(org.andengine.opengl.util.e pGL, org.andengine.b.a.a_2 pRenderer) {
		// Do nothing
	}

}
