/*
 * Scene touch listener that hands each touch event to the grid's items view and returns that
 * view's handled flag.
 */
package vn.me.magestrike.exchange;

import org.andengine.input.a.a_2;

final class GridTouchForwarder implements org.andengine.c.c.d {
    final ItemGridScene grid;

    GridTouchForwarder(ItemGridScene grid) {
        this.grid = grid;
    }

    @Override
    public final boolean a(a_2 event) {
        return grid.itemsView.onTouch(event);
    }

}
