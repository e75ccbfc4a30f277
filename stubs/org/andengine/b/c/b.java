// Stand-in for AndEngine's EngineOptions: orientation, resolution policy and camera; renders nothing.
package org.andengine.b.c;

public class b {
	private final org.andengine.b.a.a_2 camera;
	private final d options = new d();

	public b(c orientation, org.andengine.b.c.a.c policy, org.andengine.b.a.a_2 camera) {
		this.camera = camera;
	}

	public d d() {
		return options;
	}

	public org.andengine.b.a.a_2 getCamera() {
		return camera;
	}
}
