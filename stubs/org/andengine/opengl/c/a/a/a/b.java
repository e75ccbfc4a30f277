// Stand-in for AndEngine's FileBitmapTextureAtlasSource: an image file's size; renders nothing.
package org.andengine.opengl.c.a.a.a;

import android.graphics.BitmapFactory;

import java.io.File;

public class b {
	private final int width, height;

	private b(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** create */
	public static b a(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		return new b(options.outWidth, options.outHeight);
	}

	/** getTextureWidth */
	public int c() {
		return width;
	}

	/** getTextureHeight */
	public int d() {
		return height;
	}
}
