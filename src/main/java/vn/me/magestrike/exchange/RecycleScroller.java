/*
 * Holds a recycling list: the ListAdapter is asked for views only for the index range
 * firstIndex..lastIndex that fits between the paddings, placed left to right in wrapping rows, and
 * views that scroll out go into a pool and are handed back to getView. Touch handling separates
 * selection from scrolling: a still press hit-tests the held views and reports through
 * ItemSelectListener, a drag calls scrollBy directly, and release sets targetOffset and duration
 * for inertia that i plays out frame by frame. scrollBy keeps the first item from moving past
 * paddingTop and the last from moving past the bottom padding, and reports a position between 0
 * and 1 to the ScrollingBar.
 */
package vn.me.magestrike.exchange;

import android.view.MotionEvent;

import java.util.Stack;

import org.andengine.c.c_2;
import org.andengine.input.a.a_2;

import vn.me.magestrike.policy.ItemClickListener;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;
import vn.me.magestrike.policy.PositionListener;

public final class RecycleScroller extends org.andengine.c.b.a {
   /**
    * The part of targetOffset already passed to scrollBy in the current inertia run; i subtracts
    * it so each frame scrolls only the new share.
    */
   float appliedOffset;
   /**
    * True only inside setAdapter; while set, i resets the scroll state instead of scrolling.
    */
   boolean adapting;
   /**
    * Total distance of the inertia run set on release; duration is its length and offset counts
    * progress toward it.
    */
   float targetOffset;
   float duration;
   private ScrollingBar scrollListener;
   private ListAdapter adapter;
   private ItemSelectListener selectListener;
   private ItemClickListener activateListener;
   private boolean holding;
   private boolean dragging;
   private boolean dragged;
   private long touchStartTime;
   private float lastTouchY;
   private float dragDistance;
   /**
    * Views removed by recycleItem; layout and scrollBy pop one into recycledItem before each
    * getView call.
    */
   private Stack recycledPool;
   /**
    * Passed as the recycled argument to getView; scrollBy sets it back to null after each use.
    */
   private org.andengine.c.d.c recycledItem;
   private float spacing;
   private float paddingLeft;
   private float paddingRight;
   private float paddingTop;
   private float paddingBottom;
   /**
    * The x of the last view placed in a row before layoutItems wrapped; scrollBy treats it as the
    * row's end when stepping across rows.
    */
   private float rowEnd;
   /**
    * Adapter index of the first held view: held view i stands for adapter index firstIndex + i,
    * which getChildAt, refresh and notifySelection rely on.
    */
   private int firstIndex;
   private int lastIndex;
   /**
    * -1 means nothing is selected.
    */
   private int selectedIndex;
   float offset;
   protected final org.andengine.opengl.c.c.b frameTexture;

   public RecycleScroller(float x, float y, float width, float height, float spacing, org.andengine.opengl.d.e vertexBufferObjectManager) {
      super(x, y, width, height, vertexBufferObjectManager);
      this.appliedOffset = 0.0F;
      this.targetOffset = 0.0F;
      this.duration = 0.0F;
      this.frameTexture = null;
      this.adapter = null;
      this.a(org.andengine.d.d.a.i);
      this.spacing = spacing;
      this.recycledPool = new Stack();
      this.touchStartTime = System.currentTimeMillis();
      this.firstIndex = 0;
      this.paddingLeft = 0.0F;
      this.paddingRight = 0.0F;
      this.paddingTop = 0.0F;
      this.paddingBottom = 0.0F;
      this.selectedIndex = -1;
      if(this.adapter != null) {
         this.layoutItems();
      }

   }

   /**
    * Places views from firstIndex, stepping x by each view's D() plus spacing, and wraps to a new
    * row when F() plus the next x passes B minus paddingRight. It stops once the next row would
    * start at or below C minus paddingBottom, recording that index in lastIndex; if the adapter
    * runs out first, lastIndex is getCount() - 1. Example with B 300, spacing 10, D() and F() 100:
    * views go at x 0 and 110, then x is 220 and 320 exceeds 300, so y moves down a row and rowEnd
    * becomes 110.
    */
   private void layoutItems() {
      float x = this.paddingLeft;
      float y = this.paddingTop;
      float availableWidth = this.B - this.paddingLeft - this.paddingRight;
      float availableHeight = this.C - this.paddingBottom - this.paddingTop;

      for(int index = this.firstIndex; index < this.adapter.getCount(); ++index)
      {
         Object item = this.adapter.getItem(index);
         if(this.recycledPool.size() > 0) {
            this.recycledItem = (org.andengine.c.d.c)this.recycledPool.pop();
         }

         org.andengine.c.d.c view = (org.andengine.c.d.c)this.adapter.getView(this.recycledItem, item, index, x, y);
         PositionListener listener = (PositionListener)view;
         listener.onPositionEnd(availableWidth, availableHeight);
         listener.onPositionStart(x, y);
         view.a(x, y);
         this.c(view);
         x += view.D() + this.spacing;
         if(view.F() + x > this.B - this.paddingRight) {
            y += view.E() + this.spacing;
            this.rowEnd = x - view.D() - this.spacing;
            x = this.paddingLeft;
         }

         if(y >= this.C - this.paddingBottom) {
            this.lastIndex = index;
            return;
         }
      }

      this.lastIndex = this.adapter.getCount() - 1;
   }

   /**
    * Clears the pool, recycledItem and selection and restarts from index 0, calling e(q()) until
    * p() is 0, so views from an earlier adapter are not reused.
    */
   private void resetLayout() {
      this.recycledItem = null;
      this.recycledPool.clear();
      this.selectedIndex = -1;
      this.firstIndex = 0;

      while(this.p() > 0) {
         this.e(this.q());
      }

      this.layoutItems();
   }

   /**
    * With offset and duration both 0, the test offset < duration in i fails, so any inertia run
    * stops.
    */
   private void resetScrollState() {
      this.targetOffset = 0.0F;
      this.duration = 0.0F;
      this.offset = 0.0F;
      this.appliedOffset = 0.0F;
      this.dragging = false;
   }

   private void recycleItem(org.andengine.c.d.c item) {
      this.e(item);
      this.recycledPool.push(item);
   }

   /**
    * Sends cancelEvent, built once with action 3, to every held view in that view's own local
    * coordinates, then calls a() on it.
    */
   private void forwardTouch(a_2 event, float x, float y) {
      float[] local = this.d(x, y);
      a_2 cancelEvent = a_2.a(x, y, 3, event.d(), MotionEvent.obtain(event.j()));

      for(int i = 0; i < this.p(); ++i) {
         org.andengine.c.c.e child = (org.andengine.c.c.e)this.b(i);
         float[] childLocal = child.e(local[0], local[1]);
         child.a(cancelEvent, childLocal[0], childLocal[1]);
      }

      cancelEvent.a();
   }

   /**
    * Returns the position among held views of the first whose b() accepts the point, after passing
    * it the event in its local coordinates; -1 when none does.
    */
   private int hitTestTouch(a_2 event, float x, float y) {
      float[] local = this.d(x, y);

      for(int i = 0; i < this.p(); ++i) {
         org.andengine.c.c.e child = (org.andengine.c.c.e)this.b(i);
         float[] childLocal = child.e(local[0], local[1]);
         if(child.b(local[0], local[1])) {
            child.a(event, childLocal[0], childLocal[1]);
            return i;
         }
      }

      return -1;
   }

   private void notifySelection(int childIndex) {
      if(childIndex >= 0) {
         if(this.selectListener != null) {
            // The held-view index becomes an adapter index by adding firstIndex; e.g. firstIndex 6
            // and view 2 report index 8.
            this.selectListener.onItemSelected(this.adapter, this.b(childIndex), this.firstIndex + childIndex);
         }

         if(this.activateListener != null) {
            ItemClickListener listener = this.activateListener;
            ListAdapter currentAdapter = this.adapter;
            this.b(childIndex);
            int first = this.firstIndex;
         }

         this.selectedIndex = this.firstIndex + childIndex;
      } else {
         if(this.activateListener != null) {
            ItemClickListener listener = this.activateListener;
            ListAdapter currentAdapter = this.adapter;
         }

         this.selectedIndex = -1;
      }
   }

   // Moves the visible items by delta, adding items that scroll into view and recycling those that leave it.
   private void scrollBy(float delta) {
      if(this.p() > 0 && delta != 0.0F) {
         boolean canScroll;
         // Moving down (delta > 0) is refused only when index 0 is held and its top is already at
         // or below paddingTop.
         if(this.p() > 0) {
            float firstY = this.b(0).h();
            canScroll = this.firstIndex != 0 || delta <= 0.0F || firstY < this.paddingTop;
         } else {
            canScroll = true;
         }

         if(canScroll) {
            boolean notAtEnd;
            if(this.p() > 0) {
               org.andengine.c.d.c last = (org.andengine.c.d.c)this.b(this.p() - 1);
               float lastY = last.h();
               float lastHeight = last.E();
               // Moving up is refused only when the last adapter item is held and its bottom is
               // already at or above C minus paddingBottom.
               notAtEnd = this.lastIndex != this.adapter.getCount() - 1 || delta >= 0.0F || lastHeight + lastY > this.C - this.paddingBottom;
            } else {
               notAtEnd = true;
            }

            if(notAtEnd) {
               if(delta > 0.0F) {
                  float firstY = this.b(0).h();
                  // Clamps so the first item stops at paddingTop: firstY 5, paddingTop 10 and
                  // delta 20 give delta 5.
                  if(this.firstIndex == 0 && firstY + delta > this.paddingTop) {
                     delta = this.paddingTop - firstY;
                  }
               } else {
                  org.andengine.c.d.c last = (org.andengine.c.d.c)this.b(this.p() - 1);
                  float lastY = last.h();
                  float lastHeight = last.E();
                  // Clamps so the last item's bottom stops at C minus paddingBottom: C 400,
                  // padding 0, last at 370 with height 60 and delta -50 give delta -30.
                  if(this.lastIndex == this.adapter.getCount() - 1 && lastY + lastHeight + delta < this.C - this.paddingBottom) {
                     delta = this.C - this.paddingBottom - lastY - lastHeight;
                  }
               }

               // Every held view moves by the same delta; onPositionStart receives the new
               // position before a() applies it.
               for(int i = 0; i < this.p(); ++i) {
                  org.andengine.c.d.c child = (org.andengine.c.d.c)this.b(i);
                  ((PositionListener)child).onPositionStart(child.g(), child.h() + delta);
                  child.a(child.g(), child.h() + delta);
               }

               // After moving down, earlier items are built one by one while there is room above:
               // each goes one spacing and width left of the current first view, wraps a row up to
               // rowEnd when that passes paddingLeft, and is passed to d() where the trailing side
               // uses c().
               if(delta > 0.0F && this.firstIndex >= 0) {
                  if(((org.andengine.c.d.c)this.b(0)).h() - this.spacing > this.paddingTop && this.firstIndex > 0) {
                     int index;
                     float itemY;
                     float itemX;
                     do {
                        --this.firstIndex;
                        index = this.firstIndex;
                        float availableWidth = this.B - this.paddingLeft - this.paddingRight;
                        float availableHeight = this.C - this.paddingBottom - this.paddingTop;
                        org.andengine.c.d.c first = (org.andengine.c.d.c)this.b(0);
                        itemY = first.h();
                        itemX = first.g() - this.spacing - first.D();
                        if(itemX < this.paddingLeft) {
                           itemY += -this.spacing - first.E();
                           itemX = this.rowEnd;
                        }

                        if(this.recycledPool.size() > 0) {
                           this.recycledItem = (org.andengine.c.d.c)this.recycledPool.pop();
                        }

                        org.andengine.c.d.c view = (org.andengine.c.d.c)this.adapter.getView(this.recycledItem,
                                 this.adapter.getItem(index), index, itemX, itemY);
                        PositionListener listener = (PositionListener)view;
                        listener.onPositionEnd(availableWidth, availableHeight);
                        listener.onPositionStart(itemX, itemY);
                        view.a(itemX, itemY);
                        this.d(view);
                        this.recycledItem = null;
                     } while(index > 0 && (this.spacing + itemY > this.paddingTop || itemX > this.paddingLeft + this.spacing));
                  }

                  // Then views from the end whose top lies below C minus paddingTop are recycled,
                  // lowering lastIndex each time.
                  do {
                     org.andengine.c.d.c last = (org.andengine.c.d.c)this.b(this.p() - 1);
                     if(!(last.h() > this.C - this.paddingTop) || this.lastIndex <= 0) {
                        break;
                     }

                     --this.lastIndex;
                     this.recycleItem(last);
                  } while(this.p() > 0);
               } else if(delta < 0.0F && this.lastIndex < this.adapter.getCount()) {
                  org.andengine.c.d.c last = (org.andengine.c.d.c)this.b(this.p() - 1);
                  float nextY = last.h() + last.E() + this.spacing;
                  float nextX = last.g() + last.D() + this.spacing;
                  float rowWidth = this.B - this.paddingLeft - this.paddingRight;
                  if(this.lastIndex < this.adapter.getCount() - 1 && (nextY < this.C - this.paddingBottom
                           || last.D() + nextX <= rowWidth)) {
                     int index;
                     org.andengine.c.d.c previous;
                     float itemY;
                     float itemX;
                     do {
                        ++this.lastIndex;
                        index = this.lastIndex;
                        float availableWidth = this.B - this.paddingLeft - this.paddingRight;
                        float availableHeight = this.C - this.paddingBottom - this.paddingTop;
                        previous = (org.andengine.c.d.c)this.b(this.p() - 1);
                        itemY = previous.h();
                        itemX = previous.g() + previous.D() + this.spacing;
                        if(itemX > this.rowEnd) {
                           itemX = this.paddingLeft;
                           itemY += previous.E() + this.spacing;
                        }

                        if(this.recycledPool.size() > 0) {
                           this.recycledItem = (org.andengine.c.d.c)this.recycledPool.pop();
                        }

                        org.andengine.c.d.c view = (org.andengine.c.d.c)this.adapter.getView(this.recycledItem,
                                 this.adapter.getItem(index), index, itemX, itemY);
                        PositionListener listener = (PositionListener)view;
                        listener.onPositionEnd(availableWidth, availableHeight);
                        listener.onPositionStart(itemX, itemY);
                        view.a(itemX, itemY);
                        this.c(view);
                        this.recycledItem = null;
                     } while(index < this.adapter.getCount() - 1
                              && (previous.E() + itemY < this.C - this.paddingTop - this.spacing
                                       || previous.D() + itemX <= this.rowEnd));
                  }

                  // Then views at the front whose bottom lies above paddingTop are recycled,
                  // raising firstIndex each time.
                  do {
                     org.andengine.c.d.c first = (org.andengine.c.d.c)this.b(0);
                     if(!(first.h() + first.E() < this.paddingTop) || this.firstIndex >= this.adapter.getCount() - 1) {
                        break;
                     }

                     ++this.firstIndex;
                     this.recycleItem(first);
                  } while(this.p() > 0);
               }

               // Bar position: 0.01 at the top, 1.0 when the last item is fully inside, otherwise
               // the midpoint of firstIndex and lastIndex over the count; e.g. 10..19 of 40 gives
               // (0.25 + 0.475) / 2 = 0.3625.
               if(this.scrollListener != null) {
                  if(this.firstIndex == 0 && this.b(0).h() >= this.paddingTop) {
                     this.scrollListener.animateTo(0.01F);
                     return;
                  }

                  if(this.lastIndex == this.adapter.getCount() - 1 && this.b(this.p()
                           - 1).h() <= this.E() - this.paddingBottom - ((org.andengine.c.d.c)this
                                    .b(this.p() - 1)).E()) {
                     this.scrollListener.animateTo(1.0F);
                     return;
                  }

                  float start = (float)this.firstIndex / (float)this.adapter.getCount();
                  float end = (float)this.lastIndex / (float)this.adapter.getCount();
                  this.scrollListener.animateTo((start + end) * 0.5F);
               }

               return;
            }
         }
      }

      // Reached when nothing is held, delta is 0 or an edge refuses the move; any inertia run ends
      // here.
      this.resetScrollState();
   }

   /**
    * When the adapter has lastIndex or fewer items the layout restarts; otherwise each held view
    * is rebound in place and a -0.001 scroll lets scrollBy fill, recycle and update the bar. With
    * no views held, layout runs from firstIndex.
    */
   public final void refresh() {
      if(this.adapter.getCount() <= this.lastIndex) {
         this.resetLayout();
      } else if(this.p() > 0) {
         for(int i = 0; i < this.p(); ++i) {
            Object item = this.adapter.getItem(this.firstIndex + i);
            c_2 child = this.b(i);
            this.adapter.getView((org.andengine.c.d.c)child, item, this.firstIndex + i, child.g(), child.h());
         }

         this.scrollBy(-0.001F);
      } else {
         this.layoutItems();
      }
   }

   /**
    * Calls e(q()) until p() is 0 and drops the adapter and listeners; setAdapter must come before
    * refresh or scrolling again.
    */
   public final void release() {
      while(this.p() > 0) {
         this.e(this.q());
      }

      this.selectListener = null;
      this.activateListener = null;
      this.adapter = null;
   }

   public final ListAdapter getAdapter() {
      return this.adapter;
   }

   public final void setScrollListener(ScrollingBar scrollListener) {
      this.scrollListener = scrollListener;
   }

   public final void setAdapter(ListAdapter adapter) {
      // adapting wraps resetLayout, so a frame in i during the rebuild resets scroll state instead
      // of scrolling.
      this.adapting = true;
      this.adapter = adapter;
      this.firstIndex = 0;
      this.lastIndex = 0;
      this.resetLayout();
      this.adapting = false;
   }

   public final void setOnItemSelectListener(ItemSelectListener selectListener) {
      this.selectListener = selectListener;
   }

   // A short still press selects an item; a drag scrolls and on release keeps scrolling with inertia.
   @Override
   public final boolean a(a_2 event, float x, float y) {
      switch(event.e()) {
      // Down records start time and y and resets the scroll state, so touching stops a running
      // fling.
      case 0:
         this.lastTouchY = y;
         this.touchStartTime = System.currentTimeMillis();
         this.holding = false;
         this.dragged = false;
         this.dragDistance = 0.0F;
         this.resetScrollState();
         break;
      case 1:
         // Up after a hold with no drag since selects the view under the finger.
         if(this.holding && !this.dragged) {
            this.notifySelection(this.hitTestTouch(event, x, y));
         } else if(!this.holding && Math.abs(this.dragDistance) < 20.0F) {
            a_2 downEvent = a_2.a(x, y, 0, event.d(), MotionEvent.obtain(event.j()));
            this.hitTestTouch(downEvent, x, y);
            downEvent.a();
            this.notifySelection(this.hitTestTouch(event, x, y));
         } else {
            // Otherwise a fling: presses of 200 ms or less scroll 5 times the drag over 0.03 per
            // ms, e.g. 100 ms and 60 units give 300 over 3.0; longer presses get a tenth of the
            // drag over 0.5.
            this.dragging = true;
            long pressTime = System.currentTimeMillis() - this.touchStartTime;
            if(pressTime <= 200L) {
               this.duration = (float)pressTime * 0.03F;
               this.targetOffset = this.dragDistance * 5.0F;
            } else {
               this.duration = 0.5F;
               this.targetOffset = this.dragDistance * 0.1F;
            }

            // Edge cases replace the fling: with nothing held the target is C over 2.0; with index
            // 0 held below paddingTop the target is that top, e.g. firstY 50 with C 400 gives
            // duration 0.25.
            if(this.p() <= 0) {
               this.duration = 2.0F;
               this.targetOffset = this.C;
            } else if(this.firstIndex == 0) {
               float firstY = this.b(0).h();
               if(firstY > this.paddingTop) {
                  this.duration = firstY / this.C * 2.0F;
                  this.targetOffset = firstY;
               }
            } else if(this.lastIndex == this.adapter.getCount() - 1) {
               org.andengine.c.d.c last = (org.andengine.c.d.c)this.b(this.p() - 1);
               float lastBottom = last.E() + last.h();
               if(lastBottom < this.C - this.paddingBottom) {
                  this.duration = (this.C - lastBottom) / this.C * 2.0F;
                  this.targetOffset = this.C - lastBottom;
               }
            }
         }
         break;
      case 2:
         float moved = y - this.lastTouchY;
         this.lastTouchY = y;
         this.dragDistance += moved;
         // Move: after 50 ms with under 20 units of drag the press becomes a hold and the item
         // under the finger gets one synthetic down; moving on while holding marks dragged and
         // sends cancels to all views.
         if(System.currentTimeMillis() - this.touchStartTime > 50L && Math.abs(this.dragDistance) < 20.0F) {
            if(!this.holding) {
               a_2 downEvent = a_2.a(x, y, 0, event.d(), MotionEvent.obtain(event.j()));
               this.hitTestTouch(downEvent, x, y);
               downEvent.a();
            }

            this.holding = true;
         } else if(this.holding) {
            this.dragged = true;
            this.forwardTouch(event, x, y);
         }

         // The list follows the finger unless a still press has lasted over 500 ms.
         if(System.currentTimeMillis() - this.touchStartTime <= 500L
                  || Math.abs(this.dragDistance) >= 20.0F) {
            this.scrollBy(moved);
            break;
         }

         float[] local = this.d(x, y);

         for(int i = 0; i < this.p() && !((org.andengine.c.c.e)this.b(i)).b(local[0], local[1]); ++i) {
            ;
         }
         break;
      case 3:
         // Cancel goes to every held view.
         this.forwardTouch(event, x, y);
         break;
      default:
         break;
      }

      // Every touch is consumed.
      return true;
   }

   public final c_2 getChildAt(int index) {
      // Takes an adapter index; null outside the held range, e.g. firstIndex 4 with 6 views
      // answers 4..9.
      int childIndex = index - this.firstIndex;
      return childIndex >= 0 && childIndex < this.p() ? this.b(childIndex) : null;
   }

   @Override
   protected final void i(float elapsed) {
      super.i(elapsed);
      if(!this.adapting) {
         // offset advances by elapsed but never past duration; the value a returns for
         // offset/duration times targetOffset is the total so far, and only the difference from
         // appliedOffset is scrolled, e.g. totals 150 then 240 scroll 150 then 90.
         if(this.dragging && this.offset < this.duration) {
            float step = elapsed;
            if(!(this.offset + elapsed < this.duration)) {
               step = this.duration - this.offset;
            }

            this.offset += step;
            float progress = org.andengine.d.h.a.e.a(this.offset / this.duration);
            float scrollDelta = this.targetOffset * progress - this.appliedOffset;
            this.appliedOffset = progress * this.targetOffset;
            this.scrollBy(scrollDelta);
         }
      } else {
         this.resetScrollState();
      }

   }
}
