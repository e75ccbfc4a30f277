// Stand-in for AndEngine's ease function (quadratic out); renders nothing.
package org.andengine.d.h.a;

public class a implements h {
	private static final a I = new a();

	public static a a() { return I; }

	public float a(float t, float d) { float p = d == 0 ? 1 : t / d; return p * (2 - p); }
}
