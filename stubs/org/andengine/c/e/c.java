// Stand-in for AndEngine's ButtonSprite: tiles 0/1/2 for normal/pressed/disabled, a click on release inside after a press; renders nothing.
package org.andengine.c.e;

import org.andengine.input.a.a_2;
import org.andengine.opengl.c.c.b;

public class c extends i {
	private int state; // 0 normal, 1 pressed, 2 disabled
	private boolean enabled = true;
	private d listener;

	public c(float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.e vbom) {
		this(x, y, region, vbom, null);
	}

	public c(float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.e vbom, d listener) {
		super(x, y, region, vbom);
		this.listener = listener;
	}

	public c(float x, float y, b normal, b pressed, org.andengine.opengl.d.e vbom) {
		this(x, y, normal, pressed, vbom, null);
	}

	public c(float x, float y, b normal, b pressed, org.andengine.opengl.d.e vbom, d listener) {
		this(x, y, new org.andengine.opengl.c.c.f(normal.a(), normal, pressed), vbom, listener);
	}

	public c(float x, float y, b normal, b pressed, b disabled, org.andengine.opengl.d.e vbom, d listener) {
		this(x, y, new org.andengine.opengl.c.c.f(normal.a(), normal, pressed, disabled), vbom, listener);
	}

	// setOnClickListener
	public void a(d l) { listener = l; }

	// setEnabled
	public void e(boolean on) {
		enabled = on;
		if (!on) state(2);
		else if (state == 2) state(0);
	}

	// onAreaTouched
	public boolean a(a_2 event, float localX, float localY) {
		if (!enabled) state(2);
		else if (event.f()) state(1);
		else if (event.i() || !b(event.b(), event.c())) state(0);
		else if (event.g() && state == 1) {
			state(0);
			// The click passes only the button, while AndEngine's click listener also receives the
			// local touch coordinates.
			if (listener != null) listener.a(this);
		}
		return true;
	}

	private void state(int s) {
		if (s == state) return;
		state = s;
		c(s < T() ? s : 0);
	}
}
