// Stand-in for AndEngine's AlphaModifier; renders nothing.
package org.andengine.c.a;

import org.andengine.c.a_2;

public class a extends c {
	public a(float duration, float from, float to) {
		this(duration, from, to, null);
	}

	public a(float duration, float from, float to, org.andengine.d.h.a.h ease) {
		super(duration, null, ease, from, to);
	}

	// the build left the duration out of this form
	public a(float from, float to, org.andengine.d.h.a.h ease) {
		this(0.3F, from, to, ease);
	}

	void set(a_2 item, float[] v) {
		item.h(v[0]);
	}
}
