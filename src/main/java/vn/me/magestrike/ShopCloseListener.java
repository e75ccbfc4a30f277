/*
 * Action listener whose confirm calls loadPendingItems on the shop activity, while cancel does
 * nothing.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

final class ShopCloseListener
  implements ActionListener
{
  final ShopActivity activity;

  ShopCloseListener(ShopActivity activity)
  {
    this.activity = activity;
  }

  public final void onConfirm()
  {
    this.activity.loadPendingItems();
  }

  public final void onCancel()
  {
  }
}
