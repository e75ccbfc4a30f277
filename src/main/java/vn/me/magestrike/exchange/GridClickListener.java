/*
 * Click handler for the grid's background button; when a selection listener is set, it calls the
 * grid's H method and then reports currentValue, the selected item id.
 */
package vn.me.magestrike.exchange;

final class GridClickListener implements org.andengine.c.e.d {
    final ItemGridScene grid;

    GridClickListener(ItemGridScene grid) {
        this.grid = grid;
    }

    @Override
    public final void a(org.andengine.c.e.c arg0) {
        if (grid.selectionListener != null) {
            grid.H();
            grid.selectionListener.onItemIndex(grid.currentValue);
        }
    }

}
