// Stand-in for AndEngine's ParallelEntityModifier: runs all at once, finishes with the last; renders nothing.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class m extends c {
	private g[] modifiers;

	public m(g... modifiers) {
		// The duration is fixed at 0 here, while AndEngine gives a parallel modifier the longest
		// duration among its modifiers.
		super(0, null, null);
		this.modifiers = modifiers;
	}

	public float onUpdate(float s, c_2 item) {
		if (finished) return 0;
		if (!started) {
			started = true;
			b(item);
		}
		float used = 0;
		boolean all = true;
		for (g x : modifiers) {
			used = Math.max(used, x.onUpdate(s, item));
			all &= x.isFinished();
		}
		if (all) {
			finished = true;
			c(item);
		}
		return used;
	}

	public void e() {
		super.e();
		for (g x : modifiers) x.e();
	}

	public g f() {
		m copy = (m) super.f();
		copy.modifiers = new g[modifiers.length];
		for (int n = 0; n < modifiers.length; n++) copy.modifiers[n] = modifiers[n].f();
		return copy;
	}
}
