/*
 * Forwards each item picked in the grid to ItemPanel.offerItem, so a tap in the grid fills the
 * offer slot without the button.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.ui.ItemSelectListener;

final class ItemSelectionListener implements ItemSelectListener {
    final ItemPanel panel;
    final TradeScene scene;

    ItemSelectionListener(ItemPanel panel, TradeScene scene) {
        this.panel = panel;
        this.scene = scene;
    }

    @Override
    public final void onItemSelected(Item item) {
        ItemPanel.offerItem(panel, item);
    }
}
