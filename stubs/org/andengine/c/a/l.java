// Stand-in for AndEngine's MoveYModifier; renders nothing.
package org.andengine.c.a;

import org.andengine.c.a_2;

public class l extends c {
	// the build left the duration out of this form
	public l(float from, float to, org.andengine.d.h.a.h ease) {
		super(1.0F, null, ease, from, to);
	}

	void set(a_2 item, float[] v) {
		item.a(item.g(), v[0]);
	}
}
