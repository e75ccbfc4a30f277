// Stand-in for AndEngine's TextureOptions presets; renders nothing.
package org.andengine.opengl.c;

public class f {
	public static final f b = new f(), f = new f();
}
