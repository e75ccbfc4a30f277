/*
 * Supplies a Bitmap on demand, which TextureManager.loadTexture takes when building a texture.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;

public abstract interface BitmapSource
{
	public abstract Bitmap getBitmap();
}
