/*
 * Cancel-button click handler: it clears the panel's research data, turns stat touch back on for
 * the popup's scene, passes the cancel button to the scene's b method and calls a(false) on it.
 */
package vn.me.magestrike.exchange;

final class CancelClickListener implements org.andengine.c.e.d {
    final TransactionPopup dialog;
    final TradeScene screen;

    CancelClickListener(TransactionPopup dialog, TradeScene screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final void a(org.andengine.c.e.c arg0) {
        dialog.panel.setResearchData(null);
        dialog.panel.setStatTouch(dialog.screen, true);
        dialog.screen.b((org.andengine.c.c.e) dialog.cancelButton);
        dialog.cancelButton.a(false);
    }
}
