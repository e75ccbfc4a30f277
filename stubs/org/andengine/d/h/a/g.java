// Stand-in for AndEngine's ease function (exponential out); renders nothing.
package org.andengine.d.h.a;

public class g implements h {
	private static final g I = new g();

	public static g a() { return I; }

	public float a(float t, float d) { float p = d == 0 ? 1 : t / d; return p >= 1 ? 1 : (float) (1 - Math.pow(2, -10 * p)); }
}
