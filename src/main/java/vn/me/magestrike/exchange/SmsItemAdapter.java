/*
 * Feeds the SMS list: each entry is a Denomination shown in an SmsItemView as wide as the "line"
 * texture and 50 units high. It copies the given list, answers count and item lookups against the
 * copy, and in getView either builds a new view or moves a recycled one before rebinding it with
 * bindItem, so a reused view shows the item at the requested index.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.a_2;

import vn.me.magestrike.inventory.Denomination;
import vn.me.magestrike.policy.ListAdapter;

final class SmsItemAdapter implements ListAdapter {
   /**
    * Filled by setItems with the caller's elements; the caller's list object is not kept.
    */
   private ArrayList items;
   private float itemWidth;
   private float itemHeight;
   final ChargeScene screen;

   public SmsItemAdapter(ChargeScene screen, ArrayList items) {
      this.screen = screen;
      this.itemWidth = ((org.andengine.opengl.c.c.b)screen.textures.get("line")).d();
      // Fixed height, while the width comes from the "line" texture.
      this.itemHeight = 50.0F;
      this.setItems(items);
   }

   public final void setItems(ArrayList newItems) {
      if(this.items == null) {
         this.items = new ArrayList();
      } else {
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
      // Indexes are not range checked; callers must stay below getCount().
      return this.items != null?this.items.get(index):null;
   }

   @Override
   public final int getItemViewType(int index) {
      return 0;
   }

   @Override
   public final a_2 getView(org.andengine.c.d.c recycled, Object item, int index, float x, float y) {
      org.andengine.c.d.c view;
      if(recycled == null) {
         view = new SmsItemView(this.screen, (Denomination)this.items.get(index), x, y, this.itemWidth, this.itemHeight, this.screen.activity.h());
         view.a(org.andengine.d.d.a.i);
      } else {
         recycled.a(x, y);
         view = recycled;
      }

      ((SmsItemView)view).bindItem((Denomination)this.items.get(index));
      return view;
   }
}
