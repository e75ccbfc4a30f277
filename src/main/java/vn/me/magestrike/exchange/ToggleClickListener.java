/*
 * Switches the money panel between its stone and gold frames and updates the left offer panel to
 * match.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.R;

final class ToggleClickListener implements org.andengine.c.e.d {
    final MoneyPanel panel;
    final TradeScene scene;

    ToggleClickListener(MoneyPanel panel, TradeScene scene) {
        this.panel = panel;
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c buttonsprite) {
        // Both frames flip together; startTransition sets both false, so they stay equal
        // afterwards. The stone frame's new c() value then picks the guide text, turning price
        // touch off when it is true and on otherwise.
        panel.stoneFrame.a(!panel.stoneFrame.c());
        panel.goldFrame.a(!panel.goldFrame.c());
        if (panel.stoneFrame.c()) {
            panel.tradeScene.leftOfferPanel.panel.setDescription(panel.tradeScene.activity.getString(R.string.transaction_guide_money_current));
            panel.tradeScene.leftOfferPanel.panel.setPriceTouch(panel.tradeScene, false);
        } else {
            panel.tradeScene.leftOfferPanel.panel.setDescription(panel.tradeScene.activity.getString(R.string.transaction_guide_money_to));
            panel.tradeScene.leftOfferPanel.panel.setPriceTouch(panel.tradeScene, true);
        }
    }
}
