/*
 * Touch handler that a sender popup installs on its panel; each click asks the popup's own trade
 * scene to show its item panel.
 */
package vn.me.magestrike.exchange;

final class ConfirmClickListener2 implements org.andengine.c.e.d {
    final TransactionPopup dialog;
    final TradeScene screen;

    ConfirmClickListener2(TransactionPopup dialog, TradeScene screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final void a(org.andengine.c.e.c arg0) {
        TradeScene.showItemPanel(dialog.screen, true);
    }

}
