package vn.me.magestrike;

import android.graphics.PointF;

import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

import vn.me.magestrike.ui.PathMovingSprite;

/**
 * Experience bar whose progress is read from the player.
 */
final class InventoryExpBar extends PathMovingSprite
{

    final InventoryActivity activity;

    InventoryExpBar(InventoryActivity inventoryactivity, PointF startPoint, PointF endPoint, b region, e vboManager, 
            org.andengine.c.c.b scene)
    {
        super(startPoint, endPoint, 610F, 30F, 180F, 30F, region, vboManager, scene);
        activity = inventoryactivity;
    }

    @Override
    protected final void i(float secondsElapsed)
    {
        // Recomputed on every i call from the grid's scroll offset relative to its min and max, so
        // the bar follows the grid without extra calls.
        float progress = (activity.itemGrid.scrollOffset - activity.itemGrid.minScroll) / (activity.itemGrid.maxScroll - activity.itemGrid.minScroll);
        setProgress(progress);
        super.i(secondsElapsed);
    }
}
