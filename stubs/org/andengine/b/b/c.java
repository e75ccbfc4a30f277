// Stand-in for AndEngine's IUpdateHandler: called once a frame by the entity it is registered on; renders nothing.
package org.andengine.b.b;

public interface c {
	/** onUpdate */
	void a(float secondsElapsed);

	/** reset */
	void j();
}
