// Stand-in for AndEngine's TextureRegionFactory; renders nothing.
package org.andengine.opengl.c.c;

public class e {
	/** extractFromTexture */
	public static b a(org.andengine.opengl.c.a_2 texture, int x, int y, int width, int height) {
		return new d(texture, x, y, width, height);
	}
}
