/*
 * One cell of the card list: a frame sprite, a highlight sprite, a name label and, when a cached
 * image file exists for the item, a thumbnail sprite. setItemData chooses between thumbnail and
 * name each time the view is rebound, which lets the adapter reuse one view for any item. The
 * thumbnail atlas and sprite are made on the first successful image load and then kept, with only
 * the texture region swapped on later loads.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import java.io.File;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.util.AppUtils;

final class CardItemView extends ScrollContainer {
   private TextLabel nameText;
   private ButtonSprite frame;
   private ButtonSprite highlight;
   private CardItem itemData;
   /**
    * Built with size 300 by 100 on the first image load; later loads call m() on it before loading
    * the new source into it.
    */
   private a_2 thumbnailAtlas;
   private ButtonSprite thumbnail;
   final ChargeScene screen;

   public CardItemView(ChargeScene screen, CardItem item, float x, float y, float width, float height, org.andengine.opengl.d.e vertexBufferObjectManager) {
      super(x, y, width, height, vertexBufferObjectManager);
      this.screen = screen;
      org.andengine.opengl.c.c.b frameTexture = (org.andengine.opengl.c.c.b)screen.textures.get("khung");
      this.frame = new ButtonSprite(0.0F, 0.0F, frameTexture, vertexBufferObjectManager);
      this.c(this.frame);
      this.highlight = new ButtonSprite(0.0F, 0.0F, (org.andengine.opengl.c.c.b)screen.textures.get("khung_click"), vertexBufferObjectManager);
      // a(false) is applied at construction; after that only setHighlighted changes this sprite.
      this.highlight.a(false);
      this.c(this.highlight);
      // Built with the item's number and a 30 limit passed to TextLabel; showName later replaces
      // the text through a(item.number).
      this.nameText = new TextLabel(0.0F, 0.0F, width, height, screen.font, item.number, 30, new org.andengine.c.f.d(), vertexBufferObjectManager);
      this.nameText.a(1.0F, 0.91764706F, 0.7490196F);
      this.c(this.nameText);
      this.setItemData(item);
   }

   public final void playPopAnimation() {
      // The u sequence holds two t entries, (0.15, 1.0, 1.2) and then (0.15, 1.2, 1.0), so the
      // second ends on the value the first started from; u() is called before the new sequence is
      // applied.
      org.andengine.c.a.u animation = new org.andengine.c.a.u(new org.andengine.c.a.t[]{new org.andengine.c.a.t(0.15F, 1.0F, 1.2F), new org.andengine.c.a.t(0.15F, 1.2F, 1.0F)});
      this.u();
      this.a(animation);
   }

   public final CardItem getItemData() {
      return this.itemData;
   }

   // Shows the cached image of the item if it exists, otherwise its name.
   public final void setItemData(CardItem item) {
      this.itemData = item;
      // A null item only stores null; the name label and thumbnail keep whatever the previous item
      // left.
      if(item != null) {
         String imageUrl = item.fullUrl;
         if(!TextUtils.isEmpty(imageUrl)) {
            // The cache path comes from md5Hex of fullUrl passed through getImagePath, so it
            // depends only on the URL string.
            String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(imageUrl)));
            File file = new File(path);
            // If the URL is set but the file is missing, the name is shown centered and any
            // previous thumbnail is hidden.
            if(file.exists()) {
               org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(file);
               if(this.thumbnail == null) {
                  // isFinishing is checked before building the atlas and again after loading the
                  // region; returning at either point leaves thumbnail null, so the next call
                  // starts creation again.
                  if(this.screen.activity.isFinishing()) {
                     return;
                  }

                  this.thumbnailAtlas = new a_2(this.screen.activity.i(), 300, 100);
                  this.thumbnailAtlas.f();
                  org.andengine.opengl.c.c.b region = org.andengine.opengl.c.a.a.b.a(this.thumbnailAtlas, source, 0);
                  if(this.screen.activity.isFinishing()) {
                     return;
                  }

                  this.thumbnail = new ButtonSprite(0.0F, 0.0F, region, this.screen.activity.h());
                  // The thumbnail is passed to d() once, on first load, while frame, highlight and
                  // name went through c() in the constructor.
                  this.d(this.thumbnail);
               } else {
                  // Reuse path: the same atlas receives the new source and only the sprite's
                  // region is replaced.
                  this.thumbnailAtlas.m();
                  org.andengine.opengl.c.c.b region = org.andengine.opengl.c.a.a.b.a(this.thumbnailAtlas, source, 0);
                  this.thumbnail.setRegion(region);
               }

               this.nameText.a(false);
               ButtonSprite image = this.thumbnail;
               float imageWidth = this.thumbnail.F();
               // Centering: the F() width is taken from B and halved, and G() from C likewise;
               // e.g. B 200 and width 160 give x 20.
               float imageX = (this.B - imageWidth) * 0.5F;
               float imageHeight = this.thumbnail.G();
               image.a(imageX, (this.C - imageHeight) * 0.5F);
               this.thumbnail.a(true);
            } else {
               this.showName(item);
            }
         } else {
            this.showName(item);
         }
      }

   }

   /**
    * The text is set before centering so D() and E() are read after the change; e.g. B 200 with
    * D() 80 puts the label at x 60.
    */
   private void showName(CardItem item) {
      this.nameText.a(item.number);
      this.nameText.a((this.B - this.nameText.D()) * 0.5F, (this.C - this.nameText.E()) * 0.5F);
      this.nameText.a(true);
      if(this.thumbnail != null) {
         this.thumbnail.a(false);
      }
   }

   public final void setHighlighted(boolean highlighted) {
      this.highlight.a(highlighted);
   }
}
