// Stand-in for AndEngine's IVertexBufferObject: its buffer data; renders nothing.
package org.andengine.opengl.d;

public interface a_2 {
	/** getBufferData */
	float[] c();

	/** setDirtyOnHardware */
	void h();
}
