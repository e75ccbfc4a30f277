/*
 * Supplies the turn banner bitmap: getBitmap renders the current Session's name as text with two
 * fixed ARGB colours through AppUtils.createTextBitmap.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Color;

import vn.me.magestrike.model.Session;
import vn.me.magestrike.util.AppUtils;

final class BattleBitmapSource implements BitmapSource {

    final BattleScene owner;

    BattleBitmapSource(BattleScene scene) {
        owner = scene;
    }

    @Override
    public final Bitmap getBitmap() {
        return AppUtils.createTextBitmap(
                Color.argb(255, 255, 240, 201),
                Color.argb(255, 0, 0, 0), 0, Session.getInstance().name);
    }
}
