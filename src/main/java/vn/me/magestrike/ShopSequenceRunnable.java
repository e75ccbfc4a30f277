/*
 * Runnable that ShopActionSequence posts to the UI thread; it calls returnToMenu on that
 * sequence's ShopActivity.
 */
package vn.me.magestrike;

final class ShopSequenceRunnable
  implements Runnable
{
  final ShopActionSequence owner;

  ShopSequenceRunnable(ShopActionSequence paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public final void run()
  {
    this.owner.activity.returnToMenu();
  }
}
