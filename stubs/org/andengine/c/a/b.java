// Stand-in for AndEngine's DelayModifier; renders nothing.
package org.andengine.c.a;

public class b extends c {
	public b(float duration) {
		super(duration, null, null);
	}

	// the build left the duration out of this form
	public b(h listener) {
		super(1.0F, listener, null);
	}
}
