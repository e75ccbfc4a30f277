// Stand-in for AndEngine's sprite batch as MessageDialog uses it (j() clears, a(region, w, h) draws one region); the
// dialogs built on MessageDialog also use it as a Text, so it is a Text without a font (measures 0); renders nothing.
package org.andengine.c.e.a;

public class a extends org.andengine.c.f.a_2 {
	private org.andengine.opengl.c.c.b region;

	public a(float y, org.andengine.opengl.c.a_2 texture, org.andengine.opengl.d.e vbom) {
		super(0, y, null, "", 256, vbom);
	}

	public void j() {
		super.j();
		region = null;
	}

	public void a(org.andengine.opengl.c.c.b region, float width, float height) {
		this.region = region;
		f(width, height);
	}
}
