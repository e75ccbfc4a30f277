// Stand-in for AndEngine's TiledTextureRegion: tiles given as regions; as one region it is the first tile; renders nothing.
package org.andengine.opengl.c.c;

public class f implements c {
	private final org.andengine.opengl.c.a_2 texture;
	private final b[] tiles;

	public f(org.andengine.opengl.c.a_2 texture, b... tiles) {
		this.texture = texture;
		this.tiles = tiles;
	}

	@Override
	public b a(int tileIndex) {
		return tiles[tileIndex];
	}

	@Override
	public int getTileCount() {
		return tiles.length;
	}

	@Override
	public org.andengine.opengl.c.a_2 a() {
		return texture;
	}

	/**
	 * Each single-region call uses tile 0, while AndEngine's TiledTextureRegion uses its current
	 * tile index, which this stub does not have.
	 */
	@Override
	public void a(float x, float y, float width, float height) {
		tiles[0].a(x, y, width, height);
	}

	@Override
	public float b() {
		return tiles[0].b();
	}

	@Override
	public float c() {
		return tiles[0].c();
	}

	@Override
	public float d() {
		return tiles[0].d();
	}

	@Override
	public float e() {
		return tiles[0].e();
	}

	@Override
	public float f() {
		return tiles[0].f();
	}

	@Override
	public float g() {
		return tiles[0].g();
	}

	@Override
	public float h() {
		return tiles[0].h();
	}

	@Override
	public float i() {
		return tiles[0].i();
	}

	@Override
	public float j() {
		return tiles[0].j();
	}

	@Override
	public boolean k() {
		return tiles[0].k();
	}

	@Override
	public b l() {
		b[] copy = new b[tiles.length];
		for (int i = 0; i < tiles.length; i++)
			copy[i] = tiles[i].l();
		return new f(texture, copy);
	}

	@Override
	public float getWidth() {
		return d();
	}

	@Override
	public float getHeight() {
		return e();
	}
}
