/*
 * Callback the items view is given in init; it only keeps a reference to the owning grid.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.ItemGridCallback;

final class ItemGridListener implements ItemGridCallback {
    final ItemGridScene grid;

    ItemGridListener(ItemGridScene grid) {
        this.grid = grid;
    }

}
