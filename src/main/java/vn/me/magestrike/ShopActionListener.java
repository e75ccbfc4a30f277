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
    // getAmount() value; cancel does nothing.
    this.activity.buyItem(this.activity.itemGrid.findItem(this.activity.shopType, this.activity.tabPanel.S()), this.activity.confirmDialog.getAmount());
  }

  public final void onCancel()
  {
  }
}
