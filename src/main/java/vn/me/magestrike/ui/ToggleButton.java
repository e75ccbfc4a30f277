/*
 * Keeps a normal/pressed state whose tile setState shows, driven by touches: action 0 presses it,
 * action 1 or 3 returns it to normal, and only action 1 arriving while still pressed calls the
 * click listener.
 */
package vn.me.magestrike.ui;

/**
 * A two-tile button: it shows its pressed tile while touched, and a release over it is a click.
 */
public class ToggleButton extends org.andengine.c.e.i {
	private ButtonState state = ButtonState.NORMAL;
	private ButtonClickListener listener;

	public ToggleButton(float x, float y, org.andengine.opengl.c.c.b normal, org.andengine.opengl.c.c.b pressed,
			org.andengine.opengl.d.e vbo) {
		super(x, y, new org.andengine.opengl.c.c.f(normal.a(), normal, pressed), vbo);
	}

	public final void setClickListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	public final boolean isPressed() {
		return state == ButtonState.PRESSED;
	}

	public final void setState(ButtonState state) {
		this.state = state;
		c(state.getValue());
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 event, float x, float y) {
		if (event.e() == 0) {
			setState(ButtonState.PRESSED);
		} else if (event.e() == 1 || event.e() == 3) {
			// The click is decided before setState resets the state, because isPressed would read
			// false afterwards.
			boolean click = event.e() == 1 && isPressed();
			setState(ButtonState.NORMAL);
			if (click && listener != null)
				listener.onClick();
		}
		return true;
	}
}
