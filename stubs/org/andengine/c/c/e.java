// Stand-in for AndEngine's ITouchArea; renders nothing.
package org.andengine.c.c;

import org.andengine.input.a.a_2;

public interface e {
	boolean a(a_2 event, float localX, float localY); // onAreaTouched

	boolean b(float x, float y); // contains

	float[] e(float x, float y); // convertSceneToLocalCoordinates
}
