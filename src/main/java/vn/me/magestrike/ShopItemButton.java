/*
 * Buy button of ShopActivity, built with 123 and a 10 passed to TextButton. Each update enables it
 * only while itemGrid finds an item for the shop type and the tab's S(). Touch events with e() of
 * 1 or 3 over the button open confirmDialog for that item.
 */
package vn.me.magestrike;

import org.andengine.opengl.a.e;
import org.andengine.opengl.c.c.c;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.ui.TextButton;

final class ShopItemButton extends TextButton
{
  final ShopActivity activity;

  ShopItemButton(ShopActivity paramActivity, float paramX, c paramRegion, e paramFont, CharSequence paramText, org.andengine.opengl.d.e paramVertexManager)
  {
    super(paramX, 123.0F, paramRegion, paramFont, paramText, 10, paramVertexManager);
    this.activity = paramActivity;
  }

  @Override
  public final boolean a(org.andengine.input.a.a_2 paramTouchEvent, float paramX, float paramY)
  {
    // Nothing happens unless c() is true, but true is still returned.
    if (c())
    {
      // When b() fails for the event's b() and c(), only c(0) runs.
      if (!b(paramTouchEvent.b(), paramTouchEvent.c()))
      {
        c(0);
      }
      else
      {
        // Values 1 and 3 act on the item; any other value calls c(1).
        switch (paramTouchEvent.e())
        {
        case 1:
        case 3:
        {
          // Looked up again here, so a selection that has gone since the last update calls
          // a(false) instead of opening the dialog.
          Item localItem = this.activity.itemGrid.findItem(this.activity.shopType, this.activity.tabPanel.S());
          if (localItem != null)
          {
            // Shop type 4 opens the dialog with the amount field, every other type without it.
            if (this.activity.shopType == 4)
              this.activity.confirmDialog.setAmountVisible(true);
            else
              this.activity.confirmDialog.setAmountVisible(false);
            // Amount visibility and message are set before showItem and show, so the dialog opens
            // with them in place.
            this.activity.confirmDialog.setMessage(this.activity.getString(R.string.Do_you_want_to_buy));
            this.activity.confirmDialog.showItem(localItem, this.activity.itemGrid.getTextureCache());
            this.activity.confirmDialog.show(this.activity.scene);
            // c(0) after opening, the same call made when the touch falls outside the button.
            c(0);
            break;
          }
          a(false);
          break;
        }
        default:
          c(1);
          break;
        }
      }
    }
    return true;
  }

  @Override
  protected final void i(float paramSecondsElapsed)
  {
    // Enabled only while an item is selected.
    if (this.activity.itemGrid.findItem(this.activity.shopType, this.activity.tabPanel.S()) == null)
      a(false);
    else
      a(true);
    super.i(paramSecondsElapsed);
  }
}
