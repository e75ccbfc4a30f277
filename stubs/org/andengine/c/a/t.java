// Stand-in for AndEngine's ScaleModifier; renders nothing.
package org.andengine.c.a;

import org.andengine.c.a_2;

public class t extends c {
	public t(float duration, float from, float to) {
		this(duration, from, to, null, null);
	}

	public t(float duration, float from, float to, org.andengine.d.h.a.h ease) {
		this(duration, from, to, null, ease);
	}

	public t(float duration, float from, float to, h listener, org.andengine.d.h.a.h ease) {
		super(duration, listener, ease, from, to);
	}

	// the build left the duration out of this form
	public t(float fromX, float toX, float fromY, float toY) {
		super(0.5F, null, null, fromX, toX, fromY, toY);
	}

	void set(a_2 item, float[] v) {
		if (v.length == 1) item.d(v[0]);
		else item.setScale(v[0], v[1]);
	}
}
