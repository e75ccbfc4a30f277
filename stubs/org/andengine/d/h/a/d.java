// Stand-in for AndEngine's ease function (cubic out); renders nothing.
package org.andengine.d.h.a;

public class d implements h {
	private static final d I = new d();

	public static d a() { return I; }

	public float a(float t, float d) { float p = d == 0 ? 1 : t / d; return e.a(p); }
}
