// Stand-in for AndEngine's PathModifier: moves along the x points of its path; renders nothing.
package org.andengine.c.a;

import org.andengine.c.a_2;

public class n extends c {
	private final r path;

	// the build left the duration out of this form
	public n(r path) {
		super(2.0F, null, null, 0, 1);
		this.path = path;
	}

	void set(a_2 item, float[] v) {
		int last = path.xs.size() - 1;
		if (last < 0) return;
		float p = v[0] * last;
		int i = Math.max(0, Math.min((int) p, last - 1));
		float x = last == 0 ? path.xs.get(0) : path.xs.get(i) + (path.xs.get(i + 1) - path.xs.get(i)) * (p - i);
		item.a(x, item.h());
	}
}
