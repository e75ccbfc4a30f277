package vn.me.magestrike.ui;

/**
 * A check button: tile 1 while checked, tile 0 otherwise, with a text label. A release on it is
 * reported to the listener, which decides the new state.
 */
public class ToggleButton2 extends org.andengine.c.e.i {
	private final org.andengine.c.f.a_2 label;
	private final ToggleListener listener;
	private boolean checked;

	public ToggleButton2(float x, float y, org.andengine.opengl.c.c.c tiles, org.andengine.opengl.a.e font, CharSequence text,
			int maxLength, org.andengine.opengl.d.e vbo, ToggleListener listener) {
		super(x, y, tiles, vbo);
		this.listener = listener;
		label = new org.andengine.c.f.a_2(0, 0, font, text, maxLength, vbo);
		c(label);
	}

	// setChecked
	public final void e(boolean checked) {
		this.checked = checked;
		c(checked ? 1 : 0);
	}

	// isChecked
	public final boolean A() {
		return checked;
	}

	// the label's text, at x and centred vertically
	public final void a(CharSequence text, float x) {
		label.a(text);
		label.a(x, (E() - label.E()) * 0.5f);
	}

	public final void setText(CharSequence text) {
		label.a(text);
		label.a((D() - label.D()) * 0.5f, (E() - label.E()) * 0.5f);
	}

	// the label's colour
	@Override
	public void a(org.andengine.d.d.a color) {
		label.a(color);
	}

	// blinks until V
	public final void U() {
		a(new org.andengine.c.a.i(new org.andengine.c.a.u(new org.andengine.c.a.a(0.5f, 1, 0), new org.andengine.c.a.a(0.5f, 0, 1))));
	}

	public final void V() {
		u();
		h(1);
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 event, float x, float y) {
		if (event.g() && listener != null)
			listener.onToggle(this);
		return true;
	}
}
