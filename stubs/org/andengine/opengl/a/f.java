// Stand-in for AndEngine's Letter: a glyph's size, offsets, advance and texture coordinates; renders nothing.
package org.andengine.opengl.a;

public class f {
	public char a;
	// width, height, offset x, offset y, advance, u, v, u2, v2
	public float d, e, f, g, h, i, j, k, l;

	f(char character, float advance, float height) {
		a = character;
		d = h = advance;
		e = height;
	}

	/** getKerning */
	public int a(char next) {
		return 0;
	}
}
