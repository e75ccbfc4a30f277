/*
 * Loads a cached bitmap by resource id and variant, then scales it by the device level in
 * Layout.defaultLevel. The target size stays -1 until setTargetSize fixes it at 64 by 64.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.util.AppUtils;

public final class ScaledBitmapSource
	implements BitmapSource
{
	private int targetWidth;
	private int targetHeight;
	private int resourceId;
	private int variant;

	public ScaledBitmapSource(int resourceId, int variant)
	{
		this.resourceId = resourceId;
		this.variant = variant;
		targetHeight = -1;
		targetWidth = -1;
	}

	@Override
	public final Bitmap getBitmap()
	{
		Bitmap bitmap = ImageCache.getInstance().loadBitmap(resourceId, variant, true);
		if (bitmap != null)
		{
			// At level 2, a 200 by 100 image becomes 100 by 50, or 32 by 32 once a target is set.
			// Integer division truncates odd sizes.
			if (Layout.defaultLevel != 1)
			{
				if (targetWidth != -1 && targetHeight != -1)
				{
					Bitmap sized = AppUtils.resizeBitmap(
						bitmap, targetWidth / Layout.defaultLevel,
						targetHeight / Layout.defaultLevel);
					// The unscaled bitmap is recycled after resizing, so only the returned one
					// stays usable. A null load, or level 1 with no target, returns the loaded
					// bitmap unchanged.
					bitmap.recycle();
					return sized;
				}
				else
				{
					Bitmap sized = AppUtils.resizeBitmap(bitmap,
						bitmap.getWidth() / Layout.defaultLevel,
						bitmap.getHeight() / Layout.defaultLevel);
					bitmap.recycle();
					return sized;
				}
			}
			else if (targetWidth != -1 && targetHeight != -1)
			{
				Bitmap sized = AppUtils.resizeBitmap(
					bitmap, targetWidth, targetHeight);
				bitmap.recycle();
				return sized;
			}
		}

		return bitmap;
	}

	public final void setTargetSize()
	{
		targetHeight = 64;
		targetWidth = 64;
	}
}
