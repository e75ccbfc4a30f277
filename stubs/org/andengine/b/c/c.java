// Stand-in for AndEngine's ScreenOrientation: the one orientation used; renders nothing.
package org.andengine.b.c;

public enum c {
	LANDSCAPE_FIXED
}
