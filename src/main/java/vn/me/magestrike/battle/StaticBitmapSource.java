/*
 * Returns the bitmap given at construction on every getBitmap call, with no loading or copying.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;

public final class StaticBitmapSource
	implements BitmapSource
{
	private Bitmap bitmap = null;

	public StaticBitmapSource(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	@Override
	public final Bitmap getBitmap()
	{
		return bitmap;
	}
}
