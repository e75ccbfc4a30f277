/*
 * Supplies a list with CardItemView entries built from a list of CardItem objects, sizing every
 * entry from the "khung" texture once in the constructor. getView either builds a new view or
 * reuses a recycled one, and in both cases rebinds it to the item at the given index, so a view
 * carries no fixed item. refreshItem lets the screen redraw items matched by the hash of their
 * number without rebuilding the list.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.a_2;

import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.policy.ListAdapter;

final class CardItemAdapter implements ListAdapter {
   /**
    * A copy of the caller's list: setItems empties this list and adds the new elements, so later
    * changes to the passed list are not seen here.
    */
   private ArrayList items;
   private float itemWidth;
   private float itemHeight;
   final ChargeScene screen;

   public CardItemAdapter(ChargeScene screen, ArrayList items) {
      this.screen = screen;
      org.andengine.opengl.c.c.b frameTexture = (org.andengine.opengl.c.c.b)screen.textures.get("khung");
      this.itemWidth = frameTexture.d();
      this.itemHeight = frameTexture.e();
      this.setItems(items);
   }

   public final void setItems(ArrayList newItems) {
      if(this.items == null) {
         this.items = new ArrayList();
      } else {
         // The list is emptied before addAll, so a null argument would leave the adapter empty
         // when addAll throws.
         this.items.clear();
      }

      this.items.addAll(newItems);
   }

   @Override
   public final int getCount() {
      return this.items != null?this.items.size():0;
   }

   @Override
   public final Object getItem(int index) {
      // The index is not range checked; anything outside 0..getCount()-1 throws from
      // ArrayList.get.
      return this.items != null?this.items.get(index):null;
   }

   @Override
   public final int getItemViewType(int index) {
      return 0;
   }

   @Override
   public final a_2 getView(org.andengine.c.d.c recycled, Object item, int index, float x, float y) {
      org.andengine.c.d.c view;
      // A new view is built with the current item, while a recycled one is only moved to (x, y);
      // both paths then fall through to setItemData, so the view always shows the item at index.
      if(recycled == null) {
         view = new CardItemView(this.screen, (CardItem)this.items.get(index), x, y, this.itemWidth, this.itemHeight, this.screen.activity.h());
         view.a(org.andengine.d.d.a.i);
      } else {
         recycled.a(x, y);
         view = recycled;
      }

      ((CardItemView)view).setItemData((CardItem)this.items.get(index));
      return view;
   }

   public final void refreshItem(int keyHash) {
      if(this.items != null) {
         int size = this.items.size();

         for(int i = 0; i < size; ++i) {
            CardItem item = (CardItem)this.items.get(i);
            // Matching uses only hashCode of the number, so every item whose number hashes to
            // keyHash is redrawn, not just the first.
            if(this.screen.cardList != null && item.number.hashCode() == keyHash) {
               // The list position doubles as the adapter index. getChildAt returns null for items
               // not on screen, and those are skipped.
               CardItemView view = (CardItemView)this.screen.cardList.getChildAt(i);
               if(view != null) {
                  view.setItemData(item);
               }
            }
         }
      }

   }
}
