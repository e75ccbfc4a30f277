/*
 * Handler that shows ShopActivity's errorDialog on the scene and then calls c(1) on spellButton;
 * the entity passed in is ignored.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ShopAfterCallback
  implements d
{
  final ShopActivity activity;

  ShopAfterCallback(ShopActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void a(c paramEntity)
  {
    this.activity.errorDialog.show(this.activity.scene);
    this.activity.spellButton.c(1);
  }
}
