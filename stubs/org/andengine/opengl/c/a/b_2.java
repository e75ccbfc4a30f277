// Stand-in for AndEngine's texture state listener: told when its atlas is loaded; renders nothing.
package org.andengine.opengl.c.a;

public interface b_2 {
	/** onLoadedToHardware */
	void a();
}
