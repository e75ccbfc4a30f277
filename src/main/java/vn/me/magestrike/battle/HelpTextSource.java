/*
 * Builds the ItemPanel's first help texture. Each getBitmap call allocates a new 256 by 512 ARGB
 * bitmap and draws the localized help_item string into it as white wrapped text at size 30, across
 * the full width.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Color;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.util.AppUtils;

final class HelpTextSource implements BitmapSource
{
    final ItemPanel owner;

    HelpTextSource(ItemPanel itempanel)
    {
        owner = itempanel;
    }

    @Override
    public final Bitmap getBitmap()
    {
        Bitmap bmp = Bitmap.createBitmap(256, 256 * 2, android.graphics.Bitmap.Config.ARGB_8888);
        String helpString = GameObject.globals.screenConfig.context.getString(R.string.help_item);
        AppUtils.drawWrappedText(bmp, helpString, 30, Color.argb(255, 255, 255, 255), 1, 0, bmp.getWidth(), true);
        return bmp;
    }
}
