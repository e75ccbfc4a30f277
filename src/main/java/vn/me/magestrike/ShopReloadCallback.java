/*
 * Handler that calls ShopActivity.loadPendingItems whenever its a runs; the entity passed in is
 * ignored.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ShopReloadCallback
  implements d
{
  final ShopActivity activity;

  ShopReloadCallback(ShopActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void a(c paramEntity)
  {
    this.activity.loadPendingItems();
  }
}
