/*
 * Shop category button at 603,405 for shop type 3: a touch whose e() is 0 selects that type and
 * reloads the items, unless it is already selected.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

final class ShopCategoryButton3 extends i
{
  final ShopActivity activity;

  ShopCategoryButton3(ShopActivity activity, c region, e vboManager)
  {
    super(603.0F, 405.0F, region, vboManager);
    this.activity = activity;
  }

  public final boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y)
  {
    if (touchEvent.e() == 0)
      if (this.activity.shopType != 3)
      {
        this.activity.shopType = 3;
        this.activity.loadShopItems((byte)this.activity.shopType);
      }
    return false;
  }

  protected final void i(float secondsElapsed)
  {
    // Recomputed each frame from shopType, so it follows selections made by sibling buttons.
    c(this.activity.shopType == 3 ? 1 : 0);
    super.i(secondsElapsed);
  }
}
