package vn.me.magestrike.ui;

import org.andengine.opengl.c.c.b;

/**
 * A button sprite that can carry a label centred on it.
 */
public class DialogButton extends org.andengine.c.e.c {
	private org.andengine.c.f.a_2 label;

	public DialogButton(float x, float y, b normal, b pressed, org.andengine.opengl.d.e vbo) {
		super(x, y, normal, pressed, vbo);
	}

	public DialogButton(float x, float y, b normal, b pressed, b disabled, org.andengine.opengl.d.e vbo) {
		super(x, y, normal, pressed, disabled, vbo, null);
	}

	// attaches a label centred on the entity, moved by dx, dy
	public static org.andengine.c.f.a_2 a(org.andengine.c.d.c entity, CharSequence text, org.andengine.opengl.a.e font,
			org.andengine.opengl.d.e vbo, float dx, float dy) {
		org.andengine.c.f.a_2 label = new org.andengine.c.f.a_2(0, 0, font, text, vbo);
		label.a((entity.D() - label.D()) * 0.5f + dx, (entity.E() - label.E()) * 0.5f + dy);
		entity.c(label);
		return label;
	}

	// a new label takes the place of the one set before
	public final void a(CharSequence text, org.andengine.opengl.a.e font, org.andengine.opengl.d.e vbo, float dx, float dy) {
		if (label != null)
			label.r();
		label = a(this, text, font, vbo, dx, dy);
	}

	public final void a(CharSequence text, org.andengine.opengl.a.e font, org.andengine.opengl.d.e vbo) {
		a(text, font, vbo, 0, 0);
	}
}
