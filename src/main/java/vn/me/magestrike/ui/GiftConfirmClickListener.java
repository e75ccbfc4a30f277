/*
 * Confirm-button handler for GiftSelectScene. If a listener is set, it reports the carousel's
 * current selection through onGiftSelected, and it then always detaches the scene from its parent
 * scene.
 */
package vn.me.magestrike.ui;

final class GiftConfirmClickListener implements org.andengine.c.e.d {
    final GiftSelectScene dialog;

    GiftConfirmClickListener(GiftSelectScene dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(org.andengine.c.e.c button) {
        if (dialog.listener != null) {
            dialog.listener.onGiftSelected(dialog.list.getSelected());
        }

        dialog.detachFrom(dialog.parentScene);
    }
}
