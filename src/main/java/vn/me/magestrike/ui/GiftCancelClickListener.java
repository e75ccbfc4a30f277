/*
 * Close-button handler for GiftSelectScene that forwards the press to the scene's listener as
 * onCancel. Unlike the confirm handler, it never calls detachFrom.
 */
package vn.me.magestrike.ui;

final class GiftCancelClickListener implements org.andengine.c.e.d {
    final GiftSelectScene dialog;

    GiftCancelClickListener(GiftSelectScene dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void a(org.andengine.c.e.c button) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }
}
