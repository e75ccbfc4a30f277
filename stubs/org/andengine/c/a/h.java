// Stand-in for AndEngine's IEntityModifierListener (started, finished); renders nothing.
package org.andengine.c.a;

public interface h {
	void a(Object item);

	void a(org.andengine.d.h.e modifier, Object item);
}
