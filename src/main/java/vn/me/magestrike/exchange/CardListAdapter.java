/*
 * Feeds pages to an item grid scene. The count comes from the scene's pageCount, each view is an
 * ItemSlotGrid set to one page, and touch hit-testing is passed to that grid.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.a_2;

import vn.me.magestrike.ui.BaseListAdapter;

final class CardListAdapter extends BaseListAdapter {

    final ItemGridScene owner;

    private CardListAdapter(ItemGridScene owner) {
        this.owner = owner;
    }

    // Package-level entry point; the extra argument carries no value.
    CardListAdapter(ItemGridScene owner, byte unused) {
        this(owner);
    }

    @Override
    public final int getCount() {
        return this.owner.pageCount;
    }

    @Override
    public final a_2 getView(int index, a_2 view) {
        if (view == null) {
            // A new view is made only for an index from 0 to pageCount-1. An out-of-range request
            // with no view to reuse gets null.
            if (index < 0 || index >= this.owner.pageCount) {
                return null;
            }
            view = new ItemSlotGrid(this.owner);
        }
        ((ItemSlotGrid) view).showPage(index);
        return view;
    }

    @Override
    public final boolean containsPoint(a_2 view, float x, float y) {
        return ((ItemSlotGrid) view).handleTouch(x, y);
    }
}
