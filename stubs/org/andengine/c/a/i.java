// Stand-in for AndEngine's LoopEntityModifier (count < 0 loops forever); renders nothing.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class i extends c {
	private g modifier;
	private final int count;
	private int loop;

	public i(g modifier) {
		this(modifier, -1);
	}

	public i(g modifier, int count) {
		// The duration is fixed at 0 here, while AndEngine gives a loop the inner duration times
		// the count, or an infinite duration when it loops forever.
		super(0, null, null);
		this.modifier = modifier;
		this.count = count;
	}

	public float onUpdate(float s, c_2 item) {
		if (finished) return 0;
		if (!started) {
			started = true;
			b(item);
		}
		float left = s;
		while (left > 0 && !finished) {
			float used = modifier.onUpdate(left, item);
			left -= used;
			if (modifier.isFinished()) {
				if (count >= 0 && ++loop >= count) {
					finished = true;
					c(item);
				} else {
					modifier.e();
				}
			}
			if (used <= 0) break;
		}
		return s - left;
	}

	public void e() {
		super.e();
		loop = 0;
		modifier.e();
	}

	public g f() {
		i copy = (i) super.f();
		copy.modifier = modifier.f();
		copy.loop = 0;
		return copy;
	}
}
