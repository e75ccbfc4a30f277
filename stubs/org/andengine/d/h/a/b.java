// Stand-in for AndEngine's ease function (back out); renders nothing.
package org.andengine.d.h.a;

public class b implements h {
	private static final b I = new b();

	public static b a() { return I; }

	public float a(float t, float d) { float p = d == 0 ? 1 : t / d; return 1 + 2.70158f * (p - 1) * (p - 1) * (p - 1) + 1.70158f * (p - 1) * (p - 1); }
}
