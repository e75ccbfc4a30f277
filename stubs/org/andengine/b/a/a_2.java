// Stand-in for AndEngine's Camera: a fixed 800x480 view of the scene; renders nothing.
package org.andengine.b.a;

public class a_2 {
	public float getWidth() {
		return 800;
	}

	public float getHeight() {
		return 480;
	}
}
