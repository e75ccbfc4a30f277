/*
 * Builds the trade screen's inventory panel: a background sized from its texture region, a grid of
 * the player's items and a button beneath it. Picking an item in the grid (through
 * ItemSelectionListener) or pressing the button (through ChooseClickListener) both reach
 * offerItem, which loads the item into the left offer panel of the shared TradeScene. All
 * textures, fonts and the saved grid state come from that scene, so its regions map must be loaded
 * before this panel is constructed.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.a_2;

import vn.me.magestrike.R;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.ui.ItemListScene;
import vn.me.magestrike.ui.TextButton;

final class ItemPanel extends a_2 {
    /**
     * Taken from the background region's size; showItemPanel uses width to work out where the
     * slide-in from x = 800 stops.
     */
    public float width;
    public float height;
    final TradeScene tradeScene;
    ItemListScene itemGrid;
    private org.andengine.c.e.f bgSprite;
    private TextButton chooseButton;

    public ItemPanel(TradeScene tradeScene) {
        super(0.0F, 0.0F);
        this.tradeScene = tradeScene;

        org.andengine.opengl.d.e vbom = tradeScene.activity.h();
        org.andengine.opengl.c.e vtexman = tradeScene.activity.i();
        org.andengine.opengl.c.c.b region = (org.andengine.opengl.c.c.b) tradeScene.regions.get("bg_vat_pham");

        width = region.d();
        height = region.e();
        bgSprite = new org.andengine.c.e.f(0.0F, 0.0F, region, vbom);
        c(bgSprite);
        ItemSelectionListener listener = new ItemSelectionListener(this, tradeScene);
        // Centres a 356-wide span on the background; for example, a 400-wide background gives x =
        // (400 - 356) * 0.5 = 22.
        itemGrid = new ItemListScene((width - 356F) * 0.5F, 0.0F, vbom, tradeScene.activity, tradeScene, tradeScene.smallFont, listener, tradeScene.savedState, vtexman, (org.andengine.opengl.c.c.b) tradeScene.regions.get("khung_nho"), (org.andengine.opengl.c.c.b) tradeScene.regions.get("khung_nho_select"), (org.andengine.opengl.c.c.b) tradeScene.regions.get("vatphamdangban"), (org.andengine.opengl.c.c.b) tradeScene.regions.get("i_khay_cho_troi"));
        c(itemGrid);
        org.andengine.opengl.c.c.f tiledRegion = new org.andengine.opengl.c.c.f(tradeScene.tradeAtlas, new org.andengine.opengl.c.c.b[]{(org.andengine.opengl.c.c.b) tradeScene.regions.get("button"), (org.andengine.opengl.c.c.b) tradeScene.regions.get("button_click")});
        // The 185 by 50 button sits at y = height, just below the background, centred at x =
        // (width - 185) * 0.5.
        chooseButton = new TextButton((width - 185F) * 0.5F, height, 185F, 50F, tiledRegion, tradeScene.smallFont, tradeScene.activity.getString(R.string.chon), 20, vbom, new ChooseClickListener(this, tradeScene));
        chooseButton.a(new org.andengine.d.d.a(1.0F, 0.9137255F, 0.6862745F));
        chooseButton.a(tradeScene.activity.getString(R.string.chon));
        c(chooseButton);
    }

    // Puts the item into the player's offer slot and pulses its cancel button
    static void offerItem(ItemPanel panel, Item item) {
        // flag is never changed, so the final call passes true exactly when a non-null item was
        // offered.
        boolean flag = true;
        // Without a left offer panel the call does nothing.
        if (panel.tradeScene.leftOfferPanel != null) {
            TransactionPopup transactionpopup = panel.tradeScene.leftOfferPanel;
            transactionpopup.panel.setResearchData(item);
            transactionpopup.screen.b((org.andengine.c.c.e) transactionpopup.cancelButton);
            transactionpopup.screen.a((org.andengine.c.c.e) transactionpopup.cancelButton);
            transactionpopup.cancelButton.a(true);
            panel.tradeScene.leftOfferPanel.panel.setStatTouch(panel.tradeScene, item == null);
            // The pulse goes 1.0 to 1.2 and back to 1.0 in two 0.15 steps, so the button ends
            // where it began; it is added only while the cancel button's c() returns false.
            if (!panel.tradeScene.leftOfferPanel.cancelButton.c()) {
                org.andengine.c.a.u u = new org.andengine.c.a.u(new org.andengine.c.a.t(0.15F, 1.0F, 1.2F),
                        new org.andengine.c.a.t(0.15F, 1.2F, 1.0F));
                panel.tradeScene.leftOfferPanel.cancelButton.u();
                panel.tradeScene.leftOfferPanel.cancelButton.a(u);
            }
            panel.tradeScene.leftOfferPanel.cancelButton.a(item == null ? false : flag);
        }
    }

    @Override
    public final void a(boolean flag) {
        super.a(flag);
        tradeScene.b((org.andengine.c.c.e) itemGrid);
        tradeScene.b((org.andengine.c.c.e) chooseButton);
        if (flag) {
            tradeScene.a((org.andengine.c.c.e) itemGrid);
            tradeScene.a((org.andengine.c.c.e) chooseButton);
        }
    }
}
