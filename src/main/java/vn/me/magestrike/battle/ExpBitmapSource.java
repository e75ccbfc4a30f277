/*
 * Renders the current Session player's name into a text bitmap at size 10 with fixed light and
 * black colours, and supplies it as the shot hint's texture.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Color;

import vn.me.magestrike.model.Session;
import vn.me.magestrike.util.AppUtils;

final class ExpBitmapSource implements BitmapSource {
	final EffectManager owner;

	ExpBitmapSource(EffectManager owner) {
		this.owner = owner;
	}

	@Override
	public final Bitmap getBitmap() {
		String name = Session.getInstance().name;

		Bitmap bitmap = AppUtils.createTextBitmap(Color.argb(255, 255, 240, 201),
				Color.argb(255, 0, 0, 0), 10, name);

		return bitmap;
	}
}
