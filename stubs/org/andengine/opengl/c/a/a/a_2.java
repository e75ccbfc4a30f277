// Stand-in for AndEngine's BitmapTextureAtlas: size, load state and a load listener; renders nothing.
package org.andengine.opengl.c.a.a;

public class a_2 implements org.andengine.opengl.c.a_2 {
	private final org.andengine.opengl.c.e manager;
	private final int width, height;
	private org.andengine.opengl.c.a.b_2 listener;

	public a_2(org.andengine.opengl.c.e manager, int width, int height) {
		this(manager, width, height, org.andengine.opengl.c.f.b);
	}

	/**
	 * The options are ignored and not stored, unlike AndEngine's BitmapTextureAtlas, which keeps
	 * its TextureOptions.
	 */
	public a_2(org.andengine.opengl.c.e manager, int width, int height, org.andengine.opengl.c.f options) {
		this.manager = manager;
		this.width = width;
		this.height = height;
	}

	@Override
	public float a() {
		return width;
	}

	@Override
	public float b() {
		return height;
	}

	/** setTextureStateListener */
	public void a(org.andengine.opengl.c.a.b_2 listener) {
		this.listener = listener;
	}

	@Override
	public void f() {
		manager.load(this);
	}

	@Override
	public void g() {
		manager.unload(this);
	}

	/** unload, as g() */
	public void m() {
		g();
	}

	@Override
	public void onLoadedToHardware() {
		if (listener != null)
			listener.a();
	}
}
