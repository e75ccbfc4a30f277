/*
 * Updates the ChoTroiActivity after an item selection and returns at once when no detailPanel
 * exists. Otherwise it shows the item's info and stores the item as selectedItem in cho_troi mode
 * or as pendingItem in chonItem mode. Only in cho_troi mode does it refresh the buttons, set the
 * seller title and decide whether tradeButton is usable. In every mode, buyButton is enabled
 * exactly when the item is not null.
 */
package vn.me.magestrike;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.ui.ItemSelectListener;

final class ChoTroiSelectionUpdater
    implements ItemSelectListener
{

    final ChoTroiActivity activity;

    ChoTroiSelectionUpdater(ChoTroiActivity choTroiActivity)
    {
        super();
        activity = choTroiActivity;
    }

    @Override
    public final void onItemSelected(Item item)
    {
        // enabled is never reassigned, so every e(enabled) below passes true.
        boolean enabled = true;
        if(activity.detailPanel == null)
            return;
        activity.showItemInfo(item);
        // A null item is stored too, which clears the previous selection in that mode.
        if(activity.shopMode == ChoTroiState.cho_troi)
            activity.selectedItem = item;
        else
            activity.pendingItem = item;
        if(activity.shopMode == ChoTroiState.cho_troi)
            activity.updateButtons();
        if(activity.shopMode == ChoTroiState.cho_troi)
        {
            if(item != null && item.sellerName != null)
            {
                // The title is filled only when the seller name is known; a null item or a null
                // sellerName blanks it.
                activity.titleLabel.a(activity.getString(R.string.Nguoi_ban, item.sellerName));
            } else
            {
                activity.titleLabel.a("");
            }
            // Trading is only offered for items listed by someone else
            if(item != null && item.sellerId != Session.profile.id)
            {
                activity.tradeButton.a(1.0F, 1.0F, 1.0F, 1.0F);
                activity.tradeButton.e(enabled);
                activity.messageButton.a(1.0F, 1.0F, 1.0F, 1.0F);
                activity.messageButton.e(enabled);
            } else
            {
                // For a null item or the player's own listing, tradeButton gets 0.7 as its fourth
                // a value and e(false). messageButton gets the same full values as in the other
                // branch.
                activity.tradeButton.a(1.0F, 1.0F, 1.0F, 0.7F);
                activity.tradeButton.e(false);
                activity.messageButton.a(1.0F, 1.0F, 1.0F, 1.0F);
                activity.messageButton.e(enabled);
            }
        }
        boolean buyEnabled;
        if(item != null)
            buyEnabled = enabled;
        else
            buyEnabled = false;
        activity.buyButton.e(buyEnabled);
    }
}
