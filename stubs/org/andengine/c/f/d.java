// Stand-in for AndEngine's TextOptions: auto wrap, wrap width, leading, horizontal alignment; renders nothing.
package org.andengine.c.f;

import org.andengine.d.a_2;

public class d {
	e wrap;
	float wrapWidth, leading;
	a_2 align;

	public d() {
		this(e.NONE, 0, 0, a_2.LEFT);
	}

	public d(a_2 align) {
		this(e.NONE, 0, 0, align);
	}

	public d(e wrap, float wrapWidth, float leading, a_2 align) {
		this.wrap = wrap;
		this.wrapWidth = wrapWidth;
		this.leading = leading;
		this.align = align;
	}

	public e a() { return wrap; }

	public float b() { return wrapWidth; }

	public float c() { return leading; }

	public void a(a_2 align) { this.align = align; }
}
