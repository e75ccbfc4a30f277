// Stand-in for AndEngine's IEntityModifier; renders nothing.
package org.andengine.c.a;

import org.andengine.c.c_2;

public interface g extends org.andengine.d.h.e {
	float onUpdate(float secondsElapsed, c_2 item); // seconds used

	g f(); // deepCopy
}
