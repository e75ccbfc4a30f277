/*
 * Builds a trade dialog with an item slot, a price box built from the gem region with its text,
 * and an AmountInput placed in a rectangle beside a label. Prices flow one way:
 * AmountInput.applyText clamps the typed amount and calls updatePrice, which writes saleStone
 * times the amount into priceText. showItem stores the item, reprices from getAmount and lays out
 * the price row for the current mode. sellMode controls the flag setSellMode passes to the three
 * amount widgets, that layout, and whether show and hide add or remove amountField on the scene.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import org.andengine.c.e.f;
import org.andengine.c.f.a_2;
import org.andengine.c.f.d;
import org.andengine.opengl.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.model.Item;

/**
 * Dialog to sell items. An editable amount box is shown in sell mode.
 */
public final class TradePanel extends MessageDialog {
  private IconSprite icon;
  private f itemBox;
  private a_2 nameText;
  private f priceBox;
  private a_2 priceText;

  private org.andengine.c.b.a amountBg;
  private a_2 amountLabel;
  private EditableText amountField;
  /**
   * hide checks this flag when it runs, so it must hold the same value it had at show for the add
   * and the removal to match.
   */
  private boolean sellMode = false;
  /**
   * Left package-visible so AmountInput can read item.quantity for clamping. It stays null until
   * showItem.
   */
  Item item = null;

  public TradePanel (BaseGameActivity context, org.andengine.c.c.b scene,
      org.andengine.opengl.a.a_2 font, String title, b panelRegion,
      b frameRegion, b bg, b bg2, b sellLabel,
      b gemBox) {
    super(context, scene, font, title, panelRegion, frameRegion, bg, bg2, sellLabel);
    spacing = 0f;
    
    selectItem(bg, -50f);

    // Item detail.
    icon = new IconSprite(gemBox);
    itemBox = new f(500f, 165f, icon,
      context.h());
    c(itemBox);
    itemBox.j(80f);
    itemBox.k(80f);
    itemBox.a(false);

    nameText = new a_2(0, itemBox.h()
        + itemBox.E() + 10,
      font, "", 30, context.h());
    nameText.a(0.07f, 0.168f, 0.256f);
    c(nameText);

    // Price button.
    priceBox = new f(0, nameText.h() + nameText.E() + 30, gemBox,
      context.h());
    c(priceBox);

    priceText = new a_2(0, priceBox.h() + 
        (priceBox.E() - font.d()) * 0.5f,
      font, "", 30, new d(org.andengine.d.a_2.LEFT), K());
    priceText.a(0.07f, 0.168f, 0.256f);
    c(priceText);

    // Amount.
    amountBg = new org.andengine.c.b.a(0, 0, 60, 37, K());
    amountBg.a(0, 0, 0, 0.4f);
    amountBg.a(false);
    c(amountBg);

    amountField = new AmountInput(this, context, font,
      org.andengine.d.a_2.CENTER);
    // The item is still null here, so the updatePrice this triggers leaves priceText unchanged.
    amountField.setLines(2).setMaxLength(5)
        .setTitle(context.getString(vn.me.magestrike.R.string.amount))
        .applyText("1", true);
    amountBg.c(amountField);

    amountLabel = new a_2(0, 0,
      font, context.getString(vn.me.magestrike.R.string.amount) + ": ",
      new d(org.andengine.d.a_2.LEFT), K());
    amountLabel.a(0.07f, 0.168f, 0.256f);
    amountLabel.a(false);
    c(amountLabel);

    // Title text.
    setTitle(context.getString(vn.me.magestrike.R.string.sell_item), 1.2f);

    // Prepare gui.
    float left = popup.g() + (popup.D() * 0.5f);
    float width = messageText.g();

    messageText.a(width, 130);
    itemBox.a(left - (itemBox.D() * 0.5f), 175);
  }

  /**
   * Returns 1 when the current text does not parse as an integer.
   */
  public final int getAmount() {
    int result = 1;
    try {
      result = Integer.parseInt(amountField.getCurrentText());
    } catch (Exception E) {
      E.printStackTrace();
    }
    return result;
  }

  @Override
  public final void release() {
    super.release();
    dialogListener = null;

    // Clears both listeners so the field stops calling back into callers after release.
    if(amountField != null) {
      amountField.setSubmitListener(null);
      amountField.setTextListener(null);
    }
  }

  @Override
  public final void setMessage(String message) {
    messageText.a(message);
  }
  
  @Override
  public final synchronized void hide(org.andengine.c.c.b scene) {
    super.hide(scene);
    // Mirrors show, which adds amountField to the scene only in sell mode.
    if(this.sellMode) {
      try {
        // Failures are printed so the dialog still finishes hiding.
        scene.b((org.andengine.c.c.e) amountField);
      } catch (Exception E) {
        E.printStackTrace();
      }
    }
  }

  /**
   * Ignored when amountField is null.
   */
  public final void setValueListener(SubmitListener listener) {
    if(amountField != null) {
      amountField.setSubmitListener(listener);
    }
  }

  public final void showItem(Item item, SparseArray<b> avatars) {
    b itemIcon = avatars.get(item.iconId);
    if(itemIcon != null) {
      icon.setRegion(itemIcon, itemBox);
      itemBox.a(true);
      
      nameText.a(item.name);
      nameText.a(itemBox.g() + ((itemBox.D() - nameText.D()) * 0.5f), 
          itemBox.h() + itemBox.E() + 10);      
    }
    
    // set the temporary item.
    this.item = item;

    // update the price.
    try {
      // Reprices with the amount text left from earlier. For example, saleStone 15 and text "3"
      // give "45".
      updatePrice(getAmount());
    } catch (Exception E) {
      E.printStackTrace();
    }
    
    // button features.
    float left = popup.g() + (popup.D() * 0.5f);
    if(!sellMode) {
      // The price box and text are laid out as one row around left. Worked example: left 400,
      // priceBox.D() 40 and priceText.D() 55 give a box x of 400 - 100 / 2 = 350 and a text x of
      // 395.
      priceBox.a(left - ((priceBox.D() + 5) + priceText.D()) * 0.5f,
          priceBox.h());
      priceText.a(priceBox.g() + priceBox.D() + 5,
          priceText.h());
    } else {
      // In sell mode the price sits right of left + 20, and the amount box ends 20 before left,
      // with its label 5 before it.
      priceBox.a(left + 20, priceBox.h());
      priceText.a(priceBox.g() + priceBox.D() + 5,
          priceText.h());

      // Vertical middle of the price box, used to line up the amount background.
      float centerY = priceBox.h() + (priceBox.E() * 0.5f);
      amountBg.a(left - 20 - amountBg.D(),
          centerY - (amountBg.E() * 0.5f));
      amountLabel.a(amountBg.g() - 5 - amountLabel.D(),
          priceText.h());
    }
  }

  @Override
  public final synchronized void show(org.andengine.c.c.b scene) {
    super.show(scene);

    // Sets the text to the whole quantity, which AmountInput clamps and then reprices. With no
    // item, the text is "1".
    if(sellMode) {
      try {
        scene.a((org.andengine.c.c.e) amountField);
        if(item == null) {
          amountField.applyText("1", true);
        } else {
          amountField.applyText(""+item.quantity, true);
        }
      } catch (Exception E) {
        E.printStackTrace();
      }
    } else {
      try {
        // Same text reset as in sell mode, but amountField is not added to the scene.
        amountField.applyText(item == null ? "1" : ""+item.quantity, true);
      } catch (Exception E) {
        E.printStackTrace();
      }
    }
  }

  public final void updatePrice(int amount) {
    if(this.item != null) {
      // Nothing changes until showItem has set an item.
      priceText.a(""+this.item.saleStone*amount);
    }
  }
  
  public final void setSellMode(boolean flag) {
    this.sellMode = flag;
    // The same flag goes to the field, its background and its label.
    this.amountField.a(sellMode);
    this.amountBg.a(sellMode);
    this.amountLabel.a(sellMode);
  }
}
