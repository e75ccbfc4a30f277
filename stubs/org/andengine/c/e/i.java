// Stand-in for AndEngine's TiledSprite: a sprite showing one tile of a tiled region; renders nothing.
package org.andengine.c.e;

public class i extends f {
	private int tile;

	public i(float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.e vbom) {
		this(x, y, region.d(), region.e(), region, vbom);
	}

	public i(float x, float y, float width, float height, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.e vbom) {
		super(x, y, width, height, region, vbom);
	}

	// getTiledTextureRegion, getTileCount
	public org.andengine.opengl.c.c.c Q() { return (org.andengine.opengl.c.c.c) super.L(); }

	public int T() { return Q().getTileCount(); }

	// setCurrentTileIndex, getCurrentTileIndex
	public void c(int index) { tile = index; }

	public int S() { return tile; }

	public int getTileIndex() { return S(); }

	// getVertexBufferObject
	public org.andengine.opengl.d.a_2 R() { return O(); }

	int vertexFloats() { return 30 * T(); }
}
