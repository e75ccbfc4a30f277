/*
 * Handler that calls ShopActivity.openInventory whenever its a runs; the entity passed in is
 * ignored.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ShopRefreshCallback
  implements d
{
  final ShopActivity activity;

  ShopRefreshCallback(ShopActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void a(c paramEntity)
  {
    this.activity.openInventory();
  }
}
