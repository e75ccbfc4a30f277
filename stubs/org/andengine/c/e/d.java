// Stand-in for AndEngine's ButtonSprite.OnClickListener; renders nothing.
package org.andengine.c.e;

public interface d {
	void a(c button);
}
