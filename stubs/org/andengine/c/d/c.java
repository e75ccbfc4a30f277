// Stand-in for AndEngine's RectangularShape: an entity with a size that can be a touch area (hit by its bounds); renders nothing.
package org.andengine.c.d;

import org.andengine.c.c_2;
import org.andengine.input.a.a_2;

public abstract class c extends org.andengine.c.a_2 implements org.andengine.c.c.e {
	protected float z, A, B, C; // base width, base height, width, height
	private final org.andengine.opengl.d.e vbom;

	protected c(float x, float y, float width, float height, org.andengine.opengl.d.e vbom) {
		super(x, y);
		z = B = width;
		A = C = height;
		n = r = width * 0.5F;
		o_2 = s_2 = height * 0.5F;
		this.vbom = vbom;
	}

	public float D() { return B; }

	public float E() { return C; }

	public float F() { return z; }

	public float G() { return A; }

	public float H() { return B * i(); }

	public float I() { return C * k(); }

	// setWidth, setHeight, setSize
	public void j(float width) { B = width; }

	public void k(float height) { C = height; }

	public void f(float width, float height) {
		B = width;
		C = height;
	}

	public org.andengine.opengl.d.e K() { return vbom; }

	// getChildIndex
	public int b(c_2 child) { return i_3.indexOf(child); }

	// contains
	public boolean b(float x, float y) {
		float[] p = e(x, y);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= B && p[1] <= C;
	}

	// onAreaTouched
	public boolean a(a_2 event, float localX, float localY) { return false; }

	// onUpdateVertices (nothing draws)
	protected void B() {
	}

	// a vertex buffer of n floats
	protected static org.andengine.opengl.d.a_2 buffer(final int n) {
		return new org.andengine.opengl.d.a_2() {
			private final float[] data = new float[n];

			public float[] c() { return data; }

			public void h() {
			}
		};
	}
}
