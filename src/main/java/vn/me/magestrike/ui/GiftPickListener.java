/*
 * Passes each ItemCarousel pick to GiftSelectScene.showGift, which refreshes the amount text, the
 * icon and the confirm button.
 */
package vn.me.magestrike.ui;

final class GiftPickListener implements ItemListener {
    final GiftSelectScene dialog;

    GiftPickListener(GiftSelectScene dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(vn.me.magestrike.model.Dimensions gift) {
        dialog.showGift(gift);
    }
}
