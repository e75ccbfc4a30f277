// Stand-in for AndEngine's FontManager: the list of loaded fonts; renders nothing.
package org.andengine.opengl.a;

import java.util.ArrayList;

public class c {
	private final ArrayList<a_2> fonts = new ArrayList<a_2>();

	public synchronized void load(a_2 font) {
		if (!fonts.contains(font))
			fonts.add(font);
	}

	public synchronized void unload(a_2 font) {
		fonts.remove(font);
	}
}
