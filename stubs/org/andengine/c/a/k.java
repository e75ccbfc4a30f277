// Stand-in for AndEngine's MoveXModifier; renders nothing.
package org.andengine.c.a;

import org.andengine.c.a_2;

public class k extends c {
	// the build left the duration (and here -400 to 0) out of these forms
	public k(org.andengine.d.h.a.h ease) {
		this(-400.0F, 0.0F, null, ease);
	}

	public k(float from, float to, h listener, org.andengine.d.h.a.h ease) {
		super(1.0F, listener, ease, from, to);
	}

	void set(a_2 item, float[] v) {
		item.a(v[0], item.h());
	}
}
