/*
 * Subclass of u, built from g modifiers for ShopActivity; when its c hook runs, it posts
 * ShopSequenceRunnable to the UI thread to call returnToMenu.
 */
package vn.me.magestrike;

import org.andengine.c.a.g;

final class ShopActionSequence extends org.andengine.c.a.u
{
  final ShopActivity activity;

  ShopActionSequence(ShopActivity paramActivity, g... paramModifiers)
  {
    super(paramModifiers);
    this.activity = paramActivity;
  }

  @Override
  protected final void c(Object paramItem)
  {
    this.activity.runOnUiThread(new ShopSequenceRunnable(this));
  }
}
