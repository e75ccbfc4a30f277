// Stand-in for AndEngine's DrawType; renders nothing.
package org.andengine.opengl.d;

public enum d {
	STATIC
}
