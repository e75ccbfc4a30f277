// Stand-in for AndEngine's base entity modifier: a duration, values eased from/to, start and finish callbacks; renders nothing.
package org.andengine.c.a;

import org.andengine.c.a_2;
import org.andengine.c.c_2;

public abstract class c implements g, Cloneable {
	protected float a; // duration
	float elapsed;
	boolean started, finished;
	/**
	 * One listener is kept and receives both the start and finish calls, while AndEngine's
	 * modifiers hold a list of listeners that can be added to after construction.
	 */
	private final h listener;
	private final org.andengine.d.h.a.h ease;
	private final float[] from, span;

	c(float duration, h listener, org.andengine.d.h.a.h ease, float... fromTo) {
		a = duration;
		this.listener = listener;
		this.ease = ease;
		from = new float[fromTo.length / 2];
		span = new float[from.length];
		for (int i = 0; i < from.length; i++) {
			from[i] = fromTo[2 * i];
			span[i] = fromTo[2 * i + 1] - from[i];
		}
	}

	public float onUpdate(float s, c_2 item) {
		if (finished) return 0;
		if (!started) {
			started = true;
			apply((a_2) item, 0);
			b(item);
		}
		float used = Math.max(0, Math.min(s, a - elapsed));
		elapsed += used;
		apply((a_2) item, a <= 0 ? 1 : ease == null ? elapsed / a : ease.a(elapsed, a));
		if (elapsed >= a) {
			finished = true;
			c(item);
		}
		return used;
	}

	private void apply(a_2 item, float p) {
		if (from.length == 0) return;
		float[] v = new float[from.length];
		for (int i = 0; i < v.length; i++) v[i] = from[i] + span[i] * p;
		set(item, v);
	}

	void set(a_2 item, float[] v) {
	}

	// started
	protected void b(Object item) {
		if (listener != null) listener.a(item);
	}

	// finished
	protected void c(Object item) {
		if (listener != null) listener.a(this, item);
	}

	public void e() {
		elapsed = 0;
		started = finished = false;
	}

	public boolean isFinished() {
		return finished;
	}

	public g f() {
		try {
			c copy = (c) clone();
			copy.elapsed = 0;
			copy.started = copy.finished = false;
			return copy;
		} catch (CloneNotSupportedException ex) {
			throw new AssertionError(ex);
		}
	}
}
