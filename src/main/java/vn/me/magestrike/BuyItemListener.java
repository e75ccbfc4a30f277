/*
 * Checks a purchase of the market's selected item before asking for confirmation. The checks run
 * only in cho_troi mode and in a fixed order: a selection must exist, then enough gold, then
 * enough stones. Each failure shows its own message in the shared dialog.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.inventory.Session;

final class BuyItemListener implements d {
    final ChoTroiActivity activity;

    BuyItemListener(ChoTroiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c pButton) {
        if (activity.shopMode == ChoTroiState.cho_troi) {
            if (activity.selectedItem == null) {
                activity.dialog.setMessage(activity.getString(R.string.mua_vat_pham_fall));
                activity.dialog.show(activity.scene);
            } else if (activity.selectedItem.askGold > Session.profile.gold) {
                activity.dialog.setMessage(activity.getString(R.string.cho_troi_not_enough_gold));
                activity.dialog.show(activity.scene);
            } else if (activity.selectedItem.askStone > Session.profile.stones) {
                activity.dialog.setMessage(activity.getString(R.string.cho_troi_not_enough_stone));
                activity.dialog.show(activity.scene);
            } else {
                // tradeDialog is reached only after every check passes, and it opens with the
                // amount field hidden.
                activity.tradeDialog.setAmountVisible(false);
                activity.tradeDialog.setMessage(activity.getString(R.string.Do_you_want_to_buy));
                activity.tradeDialog.showItem(activity.selectedItem, activity.itemSprites);
                activity.tradeDialog.show(activity.scene);
            }
        }
    }
}
