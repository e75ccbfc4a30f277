// Stand-in for AndEngine's MoveModifier (duration, fromX, toX, fromY, toY); renders nothing.
package org.andengine.c.a;

import org.andengine.c.a_2;

public class j extends c {
	public j(float duration, float fromX, float toX, float fromY, float toY, org.andengine.d.h.a.h ease) {
		this(duration, fromX, toX, fromY, toY, null, ease);
	}

	public j(float duration, float fromX, float toX, float fromY, float toY, h listener, org.andengine.d.h.a.h ease) {
		super(duration, listener, ease, fromX, toX, fromY, toY);
	}

	void set(a_2 item, float[] v) {
		item.a(v[0], v[1]);
	}
}
