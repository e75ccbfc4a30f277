// Stand-in for AndEngine's ease function (sine in-out); renders nothing.
package org.andengine.d.h.a;

public class c implements h {
	private static final c I = new c();

	public static c a() { return I; }

	public float a(float t, float d) { float p = d == 0 ? 1 : t / d; return (float) (0.5 - 0.5 * Math.cos(Math.PI * p)); }
}
