/*
 * Draws a player's name centred on a new 128 by 32 ARGB bitmap, cut to its first 12 characters, so
 * a 15-character name loses its last three. The first colour is pale when friendly and reddish
 * otherwise, with black as the second colour. player.name must not be null, because length() is
 * called on it.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Color;

import vn.me.magestrike.model.Mob;
import vn.me.magestrike.util.AppUtils;

final class PlayerNameBitmap implements BitmapSource {
	final boolean friendly;
	final Player owner;
	final Mob player;

	PlayerNameBitmap(Player owner, Mob player, boolean friendly) {
		this.owner = owner;
		this.player = player;
		this.friendly = friendly;
	}

	@Override
	public final Bitmap getBitmap() {
		Bitmap result = Bitmap.createBitmap(128, 32, Bitmap.Config.ARGB_8888);

		String name = player.name;
		if (name.length() > 12) {
			name = name.substring(0, 12);
		}

		if (friendly) {
			AppUtils.drawCenteredText(result, name,
					Color.argb(255, 213, 255, 255), Color.argb(255, 0, 0, 0));
		} else {
			AppUtils.drawCenteredText(result, name,
					Color.argb(255, 213, 64, 35), Color.argb(255, 0, 0, 0));
		}

		return result;
	}
}
