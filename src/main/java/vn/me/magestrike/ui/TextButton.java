package vn.me.magestrike.ui;

import org.andengine.opengl.c.c.b;

/**
 * A button with a text label centred on it.
 */
public class TextButton extends org.andengine.c.e.c {
	protected org.andengine.c.f.a_2 label;
	private float offsetX, offsetY, textOffset;
	private boolean enabled = true;

	public TextButton(float x, float y, float width, float height, b region, org.andengine.opengl.a.e font,
			CharSequence text, int maxLength, org.andengine.opengl.d.e vbo, org.andengine.c.e.d listener) {
		super(x, y, region instanceof org.andengine.opengl.c.c.c ? (org.andengine.opengl.c.c.c) region
				: new org.andengine.opengl.c.c.f(region.a(), region), vbo, listener);
		f(width, height);
		label = new org.andengine.c.f.a_2(0, 0, font, text, maxLength, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), vbo);
		c(label);
		a(text);
	}

	public TextButton(float x, float y, float width, float height, b region, org.andengine.opengl.a.e font,
			CharSequence text, int maxLength, org.andengine.opengl.d.e vbo) {
		this(x, y, width, height, region, font, text, maxLength, vbo, null);
	}

	public TextButton(float x, float y, b region, org.andengine.opengl.a.e font, CharSequence text, int maxLength,
			org.andengine.opengl.d.e vbo) {
		this(x, y, region.d(), region.e(), region, font, text, maxLength, vbo, null);
	}

	public TextButton(float x, float y, b normal, b pressed, b disabled, org.andengine.opengl.a.e font, CharSequence text,
			int maxLength, org.andengine.opengl.d.e vbo) {
		this(x, y, normal.d(), normal.e(), new org.andengine.opengl.c.c.f(normal.a(), normal, pressed, disabled), font, text,
				maxLength, vbo, null);
	}

	// setText: the label is centred again, then moved by its offsets
	public void a(CharSequence text) {
		label.a(text);
		label.a((D() - label.D()) * 0.5f + offsetX, (E() - label.E()) * 0.5f + offsetY + textOffset);
	}

	// the label's text, at x and centred vertically
	public final void a(CharSequence text, float x) {
		label.a(text);
		label.a(x, (E() - label.E()) * 0.5f);
	}

	// the label's scale
	public final void m(float scale) {
		label.d(scale);
	}

	public final void setText(CharSequence text) {
		a(text);
	}

	public final void setLabel(CharSequence text, float dx, float dy) {
		offsetX = dx;
		offsetY = dy;
		a(text);
	}

	// a new label with its own colour and options, moved by dx, dy and turned by rotation
	public final void setLabel(org.andengine.d.d.a color, CharSequence text, org.andengine.c.f.d options, float dx, float dy,
			float rotation) {
		e(label);
		label = new org.andengine.c.f.a_2(0, 0, label.A(), text, label.L(), options, K());
		label.a(color);
		label.f(rotation);
		c(label);
		setLabel(text, dx, dy);
	}

	public final void setTextOffset(float offset) {
		textOffset = offset;
		a(label.M());
	}

	public final String getText() {
		return label.M().toString();
	}

	@Override
	public void e(boolean on) {
		super.e(on);
		enabled = on;
	}

	// isEnabled
	public final boolean A() {
		return enabled;
	}

	// stops the blinking n started
	public final void V() {
		u();
		h(1);
	}

	// blinks: fades out and in, each over the given seconds, until V
	public final void n(float seconds) {
		a(new org.andengine.c.a.i(new org.andengine.c.a.u(new org.andengine.c.a.a(seconds, 1, 0), new org.andengine.c.a.a(seconds, 0, 1))));
	}

	// the label's colour
	@Override
	public void a(org.andengine.d.d.a color) {
		label.a(color);
	}
}
