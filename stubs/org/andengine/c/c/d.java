// Stand-in for AndEngine's IOnSceneTouchListener; renders nothing.
package org.andengine.c.c;

import org.andengine.input.a.a_2;

public interface d {
	boolean a(a_2 event);
}
