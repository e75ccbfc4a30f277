// Stand-in for AndEngine's IModifier; renders nothing.
package org.andengine.d.h;

public interface e {
	void e(); // reset

	boolean isFinished();
}
