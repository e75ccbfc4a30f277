// Stand-in for AndEngine's Sprite: a shape showing a texture region; renders nothing.
package org.andengine.c.e;

public class f extends org.andengine.c.d.c {
	public static final Object x = new Object();
	protected boolean J; // flipped horizontally
	private boolean flippedVertical;
	public float Y; // role unknown; nothing here changes it
	private final org.andengine.opengl.c.c.b region;
	private org.andengine.opengl.d.a_2 vbo;

	public f(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.e vbom) {
		this(x, y, region.d(), region.e(), region, vbom);
	}

	public f(float x, float y, float width, float height, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.e vbom) {
		super(x, y, width, height, vbom);
		this.region = region;
	}

	// getTextureRegion
	public org.andengine.opengl.c.c.b L() { return region; }

	// isFlippedHorizontal, isFlippedVertical, setFlippedHorizontal, setFlippedVertical
	public boolean M() { return J; }

	public boolean N() { return flippedVertical; }

	public void f(boolean flipped) { J = flipped; }

	public void g(boolean flipped) { flippedVertical = flipped; }

	// getVertexBufferObject (x, y, colour, u, v per corner)
	public org.andengine.opengl.d.a_2 O() {
		if (vbo == null) vbo = buffer(vertexFloats());
		return vbo;
	}

	int vertexFloats() { return 20; }

	// onUpdateColor (nothing draws)
	protected void P() {
	}
}
