/*
 * For a selected item listed by someone else, posts ShowSearchDialogRunnable to the UI thread to
 * open a private chat with the seller. With no selection, it shows the mua_vat_pham_fall message
 * instead.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.inventory.Session;

final class ItemSearchListener implements d {
    final ChoTroiActivity activity;

    ItemSearchListener(ChoTroiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c pButton) {
        if (activity.selectedItem != null) {
            // The player's own listing gets no response, and unlike the buy and drop listeners
            // this one has no shopMode check.
            if (activity.selectedItem.sellerId != Session.profile.id) {
                activity.runOnUiThread(new ShowSearchDialogRunnable(this));
            }
        } else {
            activity.dialog.setMessage(activity.getString(R.string.mua_vat_pham_fall));
            activity.dialog.show(activity.scene);
        }
    }
}
