// Stand-in for AndEngine's float list (a Text's line widths); renders nothing.
package org.andengine.d.a.b;

public class b {
	private float[] v = new float[4];
	private int n;

	public void a() { n = 0; }

	public void a(float f) { if (n == v.length) v = java.util.Arrays.copyOf(v, n * 2); v[n++] = f; }

	public float a(int i) { if (i >= n) throw new IndexOutOfBoundsException(); return v[i]; }
}
