/*
 * Dispatches ShopActivity's messages by what: 10 and 71 show text, 22 and 79 refresh the view, 46
 * branches on arg1 for item lists, buy results and stat reloads, and 123 starts loading the
 * payment list. Most branches first hide the loading view, and results reach the player through
 * infoDialog or a Toast. Handler() with no arguments binds to the looper of the thread that
 * creates it, so handleMessage runs there.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Log2;
import vn.me.magestrike.model.Queue;

final class ShopMessageHandler extends Handler
{
  final ShopActivity activity;

  ShopMessageHandler(ShopActivity paramActivity)
  {
    super();
    this.activity = paramActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 10:
    {
      this.activity.hideLoading();
      String text = (String) paramMessage.obj;
      if (!TextUtils.isEmpty(text))
      {
        // When the scene's B() is true the text goes to a short Toast, otherwise to infoDialog;
        // null or empty text shows nothing.
        if (this.activity.scene.B())
        {
          Toast.makeText(this.activity, text, 0).show();
          break;
        }
        this.activity.infoDialog.setMessage(text);
        this.activity.infoDialog.show(this.activity.scene);
      }
      break;
    }
    case 22:
      this.activity.refreshShopView();
      break;
    case 46:
      this.activity.hideLoading();
      // arg1 is cut to a byte first, so 257 is handled as 1.
      switch ((byte) paramMessage.arg1)
      {
      case 1:
      {
        Queue localQueue = (Queue) paramMessage.obj;
        // A null queue or item list leaves shopItems and the grid as they were.
        if (localQueue != null && localQueue.items != null)
        {
          this.activity.shopItems = localQueue.items;
          // Only the first list received uses the itemId intent extra; the default -1 means no
          // item was asked for.
          if (this.activity.firstLoad)
          {
            this.activity.firstLoad = false;
            int itemId = this.activity.getIntent().getIntExtra("itemId", -1);
            if (itemId != -1)
            {
              int size = localQueue.items.size();
              // The loop stops at the first matching typeId, so a duplicate later in the list is
              // never selected.
              for (int index = 0; index < size; index++)
              {
                Item localItem = (Item) localQueue.items.get(index);
                if (localItem.typeId == itemId)
                {
                  this.activity.itemGrid.selectItem(this.activity.tabPanel.S(), localItem);
                  break;
                }
              }
            }
          }
          // Runs after any preselection, using the tab's current S().
          this.activity.itemGrid.setItems(this.activity.shopItems, this.activity.shopType, this.activity.tabPanel.S());
          this.activity.refreshShopView();
        }
        break;
      }
      case 2:
      {
        Log2 localLog2 = (Log2) paramMessage.obj;
        if (localLog2 != null)
        {
          // id 1 shows the fixed success text, any other id the result's own text, and a null
          // result the failure text.
          if (localLog2.id == 1)
          {
            this.activity.infoDialog.setMessage(this.activity.getString(R.string.shop_buy_succeed));
            this.activity.infoDialog.show(this.activity.scene);
          }
          else
          {
            this.activity.infoDialog.setMessage(localLog2.text);
            this.activity.infoDialog.show(this.activity.scene);
          }
        }
        else
        {
          this.activity.infoDialog.setMessage(this.activity.getString(R.string.shop_buy_failed));
          this.activity.infoDialog.show(this.activity.scene);
        }
        // After any buy result, statusBar shows the grid's selected item with itemInfoPanel.
        this.activity.statusBar.showItem(this.activity.itemGrid.getSelectedItem(), this.activity.itemInfoPanel);
        break;
      }
      case 5:
      case 6:
        // Codes 5 and 6 both reload leftBond from the roster and then the stats.
        this.activity.leftBond.loadFromRoster();
        this.activity.statusBar.loadStats();
        break;
      // Handles its result exactly as case 2 does.
      case 12:
      {
        Log2 localLog2 = (Log2) paramMessage.obj;
        if (localLog2 != null)
        {
          if (localLog2.id == 1)
          {
            this.activity.infoDialog.setMessage(this.activity.getString(R.string.shop_buy_succeed));
            this.activity.infoDialog.show(this.activity.scene);
          }
          else
          {
            this.activity.infoDialog.setMessage(localLog2.text);
            this.activity.infoDialog.show(this.activity.scene);
          }
        }
        else
        {
          this.activity.infoDialog.setMessage(this.activity.getString(R.string.shop_buy_failed));
          this.activity.infoDialog.show(this.activity.scene);
        }
        this.activity.statusBar.showItem(this.activity.itemGrid.getSelectedItem(), this.activity.itemInfoPanel);
        break;
      }
      default:
        break;
      }
      break;
    case 71:
    {
      this.activity.hideLoading();
      String text = (String) paramMessage.obj;
      if (!TextUtils.isEmpty(text))
        Toast.makeText(this.activity, text, 1).show();
      break;
    }
    case 79:
      this.activity.hideLoading();
      // itemPanel may be null here; refreshShopView runs either way.
      if (this.activity.itemPanel != null)
        this.activity.itemPanel.refreshOnUiThread();
      this.activity.refreshShopView();
      break;
    case 123:
    {
      this.activity.pendingItems = (ArrayList) paramMessage.obj;
      // Only a non-empty list goes on to loading; null or empty resets loadState to 0 and shows
      // payment_list_empty.
      if (this.activity.pendingItems != null && this.activity.pendingItems.size() > 0)
      {
        // The setup runs on a new thread, which sets loadState to 2 when done.
        new ShopLoadThread(this).start();
        break;
      }
      this.activity.hideLoading();
      this.activity.loadState = 0;
      Toast.makeText(this.activity, this.activity.getString(R.string.payment_list_empty), 1).show();
      break;
    }
    default:
      break;
    }
  }
}
