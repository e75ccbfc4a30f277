// Stand-in for AndEngine's ease function (quintic out); renders nothing.
package org.andengine.d.h.a;

public class f implements h {
	private static final f I = new f();

	public static f a() { return I; }

	public float a(float t, float d) { float p = d == 0 ? 1 : t / d; return 1 - (1 - p) * (1 - p) * (1 - p) * (1 - p) * (1 - p); }
}
