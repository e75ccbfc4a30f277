// Stand-in for AndEngine's Rectangle; renders nothing.
package org.andengine.c.b;

public class a extends org.andengine.c.d.c {
	private org.andengine.opengl.d.a_2 vbo;

	public a(float x, float y, float width, float height, org.andengine.opengl.d.e vbom) {
		super(x, y, width, height, vbom);
	}

	// getVertexBufferObject (x, y, colour per corner)
	public org.andengine.opengl.d.a_2 A() {
		if (vbo == null) vbo = buffer(12);
		return vbo;
	}
}
