// Stand-in for AndEngine's SequenceEntityModifier: runs one after another; renders nothing.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class u extends c {
	private g[] modifiers;
	private int current;

	public u(g... modifiers) {
		this(null, modifiers);
	}

	public u(h listener, g... modifiers) {
		// The duration is fixed at 0 here, while AndEngine sums the durations of the sequence; an
		// empty array finishes on the first update here, where AndEngine rejects it in the
		// constructor.
		super(0, listener, null);
		this.modifiers = modifiers;
	}

	public float onUpdate(float s, c_2 item) {
		if (finished) return 0;
		if (!started) {
			started = true;
			b(item);
		}
		float left = s;
		while (!finished && (left > 0 || current == modifiers.length)) {
			if (current == modifiers.length) {
				finished = true;
				c(item);
				break;
			}
			g x = modifiers[current];
			float used = x.onUpdate(left, item);
			left -= used;
			if (x.isFinished()) current++;
			else if (used <= 0) break;
		}
		return s - left;
	}

	public void e() {
		super.e();
		current = 0;
		for (g x : modifiers) x.e();
	}

	public g f() {
		u copy = (u) super.f();
		copy.modifiers = new g[modifiers.length];
		for (int n = 0; n < modifiers.length; n++) copy.modifiers[n] = modifiers[n].f();
		copy.current = 0;
		return copy;
	}
}
