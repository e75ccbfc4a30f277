package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

final class ShopActionListener
  implements ActionListener
{
  final ShopActivity activity;

  ShopActionListener(ShopActivity activity)
  {
    this.activity = activity;
  }

  public final void onConfirm()
  {
    // Confirm passes the grid entry for the current shop type and tab, with the confirm dialog's
    // L() value; cancel does nothing.
    ShopActivity.access$400(this.activity, this.activity.itemGrid.a(this.activity.shopType, this.activity.tabPanel.S()), this.activity.confirmDialog.L());
  }

  public final void onCancel()
  {
  }
}
