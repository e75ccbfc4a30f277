// Stand-in for AndEngine's TextureRegion; renders nothing.
package org.andengine.opengl.c.c;

public class d implements b {
	private final org.andengine.opengl.c.a_2 texture;
	private float x, y, width, height;

	public d(org.andengine.opengl.c.a_2 texture, float x, float y, float width, float height) {
		this.texture = texture;
		a(x, y, width, height);
	}

	@Override
	public org.andengine.opengl.c.a_2 a() {
		return texture;
	}

	@Override
	public void a(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public float b() {
		return x;
	}

	@Override
	public float c() {
		return y;
	}

	@Override
	public float d() {
		return width;
	}

	@Override
	public float e() {
		return height;
	}

	@Override
	public float f() {
		return x / texture.a();
	}

	@Override
	public float g() {
		return (x + width) / texture.a();
	}

	@Override
	public float h() {
		return y / texture.b();
	}

	@Override
	public float i() {
		return (y + height) / texture.b();
	}

	/**
	 * Scale is always 1 and rotation always false here, while AndEngine's TextureRegion takes both
	 * from its constructor.
	 */
	@Override
	public float j() {
		return 1;
	}

	@Override
	public boolean k() {
		return false;
	}

	@Override
	public b l() {
		return new d(texture, x, y, width, height);
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
