/*
 * PathMovingSprite between two given points, built with 610, 30, 180 and 30, that follows the item
 * grid. Each update turns scrollOffset into a fraction of the span from minScroll to maxScroll and
 * passes it to setProgress before the parent update.
 */
package vn.me.magestrike;

import android.graphics.PointF;

import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

import vn.me.magestrike.ui.PathMovingSprite;

final class ShopScrollBar extends PathMovingSprite
{
  final ShopActivity activity;

  ShopScrollBar(ShopActivity paramActivity, PointF paramStart, PointF paramEnd, b paramRegion, e paramVertexManager, org.andengine.c.c.b paramScene)
  {
    super(paramStart, paramEnd, 610.0F, 30.0F, 180.0F, 30.0F, paramRegion, paramVertexManager, paramScene);
    this.activity = paramActivity;
  }

  @Override
  protected final void i(float paramSecondsElapsed)
  {
    // Follows the item grid's scroll position as a fraction of its range.
    setProgress((this.activity.itemGrid.scrollOffset - this.activity.itemGrid.minScroll) / (this.activity.itemGrid.maxScroll - this.activity.itemGrid.minScroll));
    super.i(paramSecondsElapsed);
  }
}
