/*
 * Fills floatparams from a span and the sprite's E. endX and startY become 0, alpha is -span/2,
 * endY depends on E, and rotation is endY plus span/2.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;

final class LayoutBounds
{

    public static void layout(FloatParams floatparams, f sprite, float span)
    {
        floatparams.endX = 0.0F;
        floatparams.startY = floatparams.endX;
        // For example, span 100 and E 40 give endY -140 and rotation -90. An E above the span
        // resets endY to 0, which makes rotation 50.
        floatparams.endY = 0.0F - span - sprite.E();
        if(sprite.E() > span)
            floatparams.endY = floatparams.endX;
        floatparams.alpha = floatparams.endX - span / 2.0F;
        floatparams.rotation = floatparams.endY + span / 2.0F;
    }
}
