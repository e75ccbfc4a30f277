/*
 * Wraps a texture region and forwards every query to it. Swapping the wrapped region changes what
 * any sprite built on the wrapper reads on its next query, without building a new sprite.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.c.c.b;

/**
 * A texture region standing in for another one. A sprite built on it shows whichever region
 * setRegion last gave it.
 */
public final class IconSprite implements b {
	/**
	 * It is public, so assigning it directly has the same effect as calling setRegion.
	 */
	public b texture;

	public IconSprite(b region) {
		this.texture = region;
	}

	/**
	 * Only the wrapped region changes; each later forwarded call reads from the new region.
	 */
	public final void setRegion(b region, org.andengine.c.e.f sprite) {
		this.texture = region;
	}

	public org.andengine.opengl.c.a_2 a() {
		return texture.a();
	}

	public void a(float x, float y, float width, float height) {
		texture.a(x, y, width, height);
	}

	public float b() {
		return texture.b();
	}

	public float c() {
		return texture.c();
	}

	public float d() {
		return texture.d();
	}

	public float e() {
		return texture.e();
	}

	public float f() {
		return texture.f();
	}

	public float g() {
		return texture.g();
	}

	public float h() {
		return texture.h();
	}

	public float i() {
		return texture.i();
	}

	public float j() {
		return texture.j();
	}

	public boolean k() {
		return texture.k();
	}

	public b l() {
		return texture.l();
	}

	public float getWidth() {
		return texture.getWidth();
	}

	public float getHeight() {
		return texture.getHeight();
	}
}
