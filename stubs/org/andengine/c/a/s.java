// Stand-in for AndEngine's RotationModifier; renders nothing.
package org.andengine.c.a;

import org.andengine.c.a_2;

public class s extends c {
	public s(float duration, float from, float to) {
		this(duration, from, to, null, null);
	}

	public s(float duration, float from, float to, h listener, org.andengine.d.h.a.h ease) {
		super(duration, listener, ease, from, to);
	}

	void set(a_2 item, float[] v) {
		item.f(v[0]);
	}
}
