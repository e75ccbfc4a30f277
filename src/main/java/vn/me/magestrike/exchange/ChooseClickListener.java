/*
 * On click, offers the item currently selected in the panel's grid through ItemPanel.offerItem,
 * then slides the item panel out with TradeScene.showItemPanel(false).
 */
package vn.me.magestrike.exchange;

final class ChooseClickListener implements org.andengine.c.e.d {
    final ItemPanel panel;
    final TradeScene scene;

    ChooseClickListener(ItemPanel panel, TradeScene scene) {
        this.panel = panel;
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c buttonsprite) {
        ItemPanel.offerItem(panel, panel.itemGrid.getSelectedItem());
        TradeScene.showItemPanel(panel.tradeScene, false);
    }
}
