/*
 * Thread that ShopMessageHandler starts for message 123 once pendingItems is non-empty. It applies
 * payment options to the items, prepares itemPanel's textures and scene, hands it the items, hides
 * loading, restores the selection and finally sets loadState to 2.
 */
package vn.me.magestrike;

import java.util.ArrayList;

import vn.me.magestrike.inventory.PaymentConfig;

final class ShopLoadThread extends Thread
{
  final ShopMessageHandler owner;

  ShopLoadThread(ShopMessageHandler paramOwner)
  {
    super();
    this.owner = paramOwner;
  }

  @Override
  public final void run()
  {
    PaymentConfig.applyOptions(this.owner.activity.pendingItems, this.owner.activity);
    this.owner.activity.itemPanel.initTextures();
    this.owner.activity.itemPanel.buildScene();
    this.owner.activity.itemPanel.dispatchItems(this.owner.activity.pendingItems);
    this.owner.activity.hideLoading();
    ShopActivity shop = this.owner.activity;
    ArrayList items = this.owner.activity.pendingItems;
    shop.restoreSelection();
    // Set last, after all panel work; an empty list under message 123 sets it to 0 instead.
    this.owner.activity.loadState = 2;
  }
}
