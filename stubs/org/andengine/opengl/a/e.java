// Stand-in for AndEngine's IFont: letters and line height; renders nothing.
package org.andengine.opengl.a;

public interface e {
	/** getLetter */
	f a(char character);

	/** getLineHeight */
	float d();

	float getLineHeight();

	float measureText(String text);
}
