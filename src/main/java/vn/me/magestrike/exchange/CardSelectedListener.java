/*
 * Handles picks in the SMS item list. The chosen CardItem becomes the scene's pending SMS item,
 * currentTab is set to 1, and the confirm dialog is refreshed.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.c_2;

import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;

final class CardSelectedListener implements ItemSelectListener {

    final ChargeScene owner;

    CardSelectedListener(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(ListAdapter adapter, c_2 view, int position) {
        CardItem item = ((ItemView) view).getItem();
        // A view with no item changes nothing.
        if (item != null) {
            this.owner.smsPending = item;
            this.owner.currentTab = 1;
            this.owner.updateConfirmDialog();
        }
    }
}
