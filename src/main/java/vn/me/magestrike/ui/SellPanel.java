/*
 * Builds a sell dialog on top of MessageDialog, with an item slot holding an IconSprite and a name
 * text, plus two boxes built from the coin and gem regions that each carry a TruncatedText count.
 * The constructor lays out every widget once. After that, showItem fills in the icon, the name and
 * both counts for an item and keeps that item. The show and hide overrides only add
 * synchronization around the MessageDialog versions.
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
 * Dialog to sell an item. The item is shown with its icon and name, together
 * with two amounts beside the coin and gem icons.
 */
public final class SellPanel extends MessageDialog {
  private Item item = null;
  
  private IconSprite icon;
  private f itemBox;
  private a_2 nameText;

  private f leftButton;
  private a_2 leftCount;

  private f rightButton;
  private a_2 rightCount;

  public SellPanel (BaseGameActivity context, org.andengine.c.c.b scene,
      org.andengine.opengl.a.a_2 font, String title, b panelRegion,
      b frameRegion, b bg, b bg2, b sellLabel,
      b coinBox, b gemBox) {
    // Root gui setup.
    super(context, scene, font, title, panelRegion, frameRegion, bg, bg2, sellLabel);
    spacing = 0f;
    
    // select item
    selectItem(bg, -50f);
    
    // Item detail.
    icon = new IconSprite(gemBox);
    // The icon starts with the gem region until showItem sets the item's own region.
    itemBox = new f(500f, 150f, icon,
      context.h());
    c(itemBox);
    itemBox.j(80f);
    itemBox.k(80f);
    itemBox.a(false);

    // The y value comes from itemBox as it stands at this point. showItem recomputes the name
    // position with the same expression.
    nameText = new a_2(0, itemBox.h()
        + itemBox.E() + 10,
      font, "", 30, context.h());
    nameText.a(0.07f, 0.168f, 0.256f);
    c(nameText);

    // Title text.
    setTitle(context.getString(vn.me.magestrike.R.string.sell_item), 1.3f);

    // Prepare gui.
    float left = popup.g() + (popup.D() * 0.5f);
    float width = messageText.g();

    messageText.a(width, 115);
    // Worked example: if popup.g() is 100 and popup.D() is 600, left is 400, and an itemBox.D() of
    // 80 gives 360.
    itemBox.a(left - (itemBox.D() * 0.5f), 160);
    
    // Left button.
    leftButton = new f(400, 
      nameText.h() + nameText.E() + 30,
      coinBox,
      context.h());
    c(leftButton);
    
    // The count's x is leftButton.D() plus 5. Its y is half of leftButton.E() minus font.d(), so
    // E() 40 and font.d() 30 give 5.
    leftCount = new TruncatedText(
      leftButton.D() + 5,
      (leftButton.E() - font.d()) * 0.5f,
      font, "", 30, new d(org.andengine.d.a_2.CENTER), K());
    leftCount.a(0.07f, 0.168f, 0.256f);
    leftCount.m(100);
    leftButton.c(leftCount);

    // Right button.
    rightButton = new f(520, 
      nameText.h() + nameText.E() + 30,
      gemBox,
      context.h());
    c(rightButton);
    
    // This mirrors the left count, but is attached to the box at x 520 instead of 400.
    rightCount = new TruncatedText(
      rightButton.D() + 5,
      (rightButton.E() - font.d()) * 0.5f,
      font, "", 30, new d(org.andengine.d.a_2.CENTER), K());
    rightCount.a(0.07f, 0.168f, 0.256f);
    rightCount.m(100);
    rightButton.c(rightCount);
  }

  @Override
  public final void release() {
    super.release();
    // Dropped after the parent release so the dialog no longer holds the listener.
    dialogListener = null;
  }

  @Override
  public final void setMessage(String message) {
    // Writes straight to messageText and calls no parent setMessage.
    messageText.a(message);
  }
  
  public final void showItem(Item item, SparseArray<b> avatars, 
      long coin, long gem) {
    // If avatars has no region for item.iconId, the icon and name stay as they were, while the
    // item and both counts are still updated.
    b itemIcon = avatars.get(item.iconId);
    if(itemIcon != null) {
      icon.setRegion(itemIcon, itemBox);
      itemBox.a(true);
      
      nameText.a(item.name);
      // Worked example: with itemBox.g() 360, itemBox.D() 80 and nameText.D() 120, x is 360 + (80
      // - 120) / 2 = 340.
      nameText.a(itemBox.g() + ((itemBox.D() - nameText.D()) * 0.5f), 
          itemBox.h() + itemBox.E() + 10);      
    }
    // set the temporary item.
    this.item = item;

    // Both long values are turned into text by string concatenation.
    leftCount.a(""+coin);
    rightCount.a(""+gem);
  }
  
  @Override
  public final synchronized void show(org.andengine.c.c.b scene) {
    super.show(scene);
  }
  
  @Override
  public final synchronized void hide(org.andengine.c.c.b scene) {
    super.hide(scene);
  }

}
