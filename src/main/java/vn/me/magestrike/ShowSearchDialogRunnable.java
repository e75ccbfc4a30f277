/*
 * Opens a private chat in messageDialog with the seller id and name of the activity's
 * selectedItem, then shows the dialog. The selection is read when this runs, not when it was
 * posted.
 */
package vn.me.magestrike;

final class ShowSearchDialogRunnable implements Runnable {
    final ItemSearchListener listener;

    ShowSearchDialogRunnable(ItemSearchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.messageDialog.openPrivateChat(
                listener.activity.selectedItem.sellerId, listener.activity.selectedItem.sellerName);
        listener.activity.messageDialog.show();
    }
}
