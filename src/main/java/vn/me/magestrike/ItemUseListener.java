/*
 * When the selected item's sellerId differs from the player's id, shows progress and passes that
 * sellerId to the static NetworkClient.sendIdU. With no selection, it shows the mua_vat_pham_fall
 * message.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.Session;

final class ItemUseListener implements d {
    final ChoTroiActivity activity;

    ItemUseListener(ChoTroiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c pButton) {
        if (activity.selectedItem != null) {
            // For the player's own item, no request is sent and no dialog appears. The listener
            // does not check shopMode.
            if (activity.selectedItem.sellerId != Session.profile.id) {
                activity.showProgress();
                NetworkClient client = activity.networkClient;
                NetworkClient.sendIdU(activity.selectedItem.sellerId);
            }
        } else {
            activity.dialog.setMessage(activity.getString(R.string.mua_vat_pham_fall));
            activity.dialog.show(activity.scene);
        }
    }
}
