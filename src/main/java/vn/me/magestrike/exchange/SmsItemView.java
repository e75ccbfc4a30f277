/*
 * One SMS row: a name label near the left, a "vang" icon at x 240 and a price label right of it,
 * each centered vertically by centerOffset. The constructor lays out the fixed parts with empty
 * text, and bindItem fills them from a Denomination or blanks them for null, so the adapter can
 * rebind a recycled row to any item.
 */
package vn.me.magestrike.exchange;

import org.andengine.opengl.a.a_2;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.Denomination;

final class SmsItemView extends ScrollContainer {
   private ButtonSprite icon;
   private TextLabel nameText;
   private TextLabel priceText;
   final ChargeScene screen;

   public SmsItemView(ChargeScene screen, Denomination denomination, float x, float y, float width, float height, org.andengine.opengl.d.e vertexBufferObjectManager) {
      super(x, y, width, height, vertexBufferObjectManager);
      this.screen = screen;
      org.andengine.opengl.d.e manager = this.screen.activity.h();
      org.andengine.opengl.c.c.b iconTexture = (org.andengine.opengl.c.c.b)this.screen.textures.get("vang");
      // Vertical centering against C: C 50 and an icon height of 30 give y 10.
      float iconY = this.centerOffset(iconTexture.e());
      this.icon = new ButtonSprite(240.0F, iconY, iconTexture, manager);
      float iconX = this.icon.g();
      // The price starts 10 units past the icon's right edge: g() 240 with icon width 40 puts it
      // at 290.
      float priceX = iconTexture.d() + iconX + 10.0F;
      float priceY = this.centerOffset(this.screen.font.d());
      float priceWidth = this.B;
      float priceHeight = this.screen.font.d();
      a_2 priceFont = this.screen.font;
      org.andengine.d.a_2 alignment = org.andengine.d.a_2.LEFT;
      org.andengine.c.f.d priceOptions = new org.andengine.c.f.d(alignment);
      // Width B and a 15 limit; the text stays empty until bindItem.
      this.priceText = new TextLabel(priceX, priceY, priceWidth, priceHeight, priceFont, "", 15, priceOptions, manager);
      this.priceText.a(org.andengine.d.d.a.d);
      float nameWidth = this.B;
      float nameHeight = this.screen.font.d();
      a_2 nameFont = this.screen.font;
      org.andengine.c.f.d nameOptions = new org.andengine.c.f.d();
      this.nameText = new TextLabel(0.0F, 0.0F, nameWidth, nameHeight, nameFont, "", 30, nameOptions, manager);
      this.nameText.a(new org.andengine.d.d.a(1.0F, 0.91764706F, 0.7490196F));
      this.c(this.nameText);
      this.c(this.priceText);
      this.c(this.icon);
      this.bindItem(denomination);
   }

   private float centerOffset(float size) {
      return (this.C - size) * 0.5F;
   }

   public final void bindItem(Denomination denomination) {
      if(denomination != null) {
         // The name is the sms_item string filled with money, and it is placed at x 20 after the
         // text is set, since G() is read afterwards.
         this.nameText.a(this.screen.activity.getString(R.string.sms_item, new Object[]{String.valueOf(denomination.money)}));
         this.nameText.a(20.0F, this.centerOffset(this.nameText.G()));
         this.priceText.a(String.valueOf(denomination.goldAmount));
         this.priceText.a(true);
         this.icon.a(true);
      } else {
         // Null blanks both labels and calls a(false) on the icon only; the price label's earlier
         // a(true) is left as is.
         this.nameText.a("");
         this.priceText.a("");
         this.icon.a(false);
      }

   }
}
