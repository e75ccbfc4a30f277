// Stand-in for AndEngine's ITexture: size, load and unload; renders nothing.
package org.andengine.opengl.c;

public interface a_2 {
	/** getWidth */
	float a();

	/** getHeight */
	float b();

	/** load */
	void f();

	/** unload */
	void g();

	void onLoadedToHardware();
}
