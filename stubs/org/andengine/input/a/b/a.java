// Stand-in for AndEngine's touch detector base: feeds touch events to the subclass; renders nothing.
package org.andengine.input.a.b;

import org.andengine.input.a.a_2;

public abstract class a {
	public abstract boolean b(a_2 event);

	public boolean c(a_2 event) { return b(event); }
}
