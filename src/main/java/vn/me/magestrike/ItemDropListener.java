/*
 * In cho_troi mode, acts on the selected market item only when its sellerId matches the player's
 * profile id: it shows progress and sends the item's typeId through the static
 * NetworkClient.sendIdS.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.Session;

final class ItemDropListener implements d {
    final ChoTroiActivity activity;

    ItemDropListener(ChoTroiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c pButton) {
        if (activity.shopMode == ChoTroiState.cho_troi) {
            // No selection, or an item from another seller, produces neither a dialog nor a
            // request.
            if (activity.selectedItem != null
                    && activity.selectedItem.sellerId == Session.profile.id) {
                activity.showProgress();
                NetworkClient client = activity.networkClient;
                NetworkClient.sendIdS(activity.selectedItem.typeId);
            }
        }
    }
}
