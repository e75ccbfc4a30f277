// Stand-in for AndEngine's IEaseFunction: maps elapsed/duration to a 0..1 progress; renders nothing.
package org.andengine.d.h.a;

public interface h {
	float a(float secondsElapsed, float duration);
}
