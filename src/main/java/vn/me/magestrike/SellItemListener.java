/*
 * Checks the item chosen in chonItem mode before the sell dialog opens. A chosen item is required,
 * an item whose usage is Usage.using is refused, and the two prices entered in detailPanel are
 * compared with a minimum. Nothing happens in cho_troi mode or when detailPanel is null.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.model.Usage;
import vn.me.magestrike.util.Settings;

final class SellItemListener implements d {
    final ChoTroiActivity activity;

    SellItemListener(ChoTroiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c pButton) {
        if (activity.shopMode == ChoTroiState.chonItem) {
            if (activity.detailPanel != null) {
                if (activity.pendingItem == null) {
                    activity.dialog.setMessage(activity.getString(R.string.mua_vat_pham_fall));
                    activity.dialog.show(activity.scene);
                } else if (activity.pendingItem.usage == Usage.using) {
                    activity.dialog.setMessage(activity.getString(R.string.cho_troi_sell_fall));
                    activity.dialog.show(activity.scene);
                } else {
                    // Lấy min price nhập từ người dùng, nếu bid và ask đều dưới chỉ số này thì cảnh báo.
                    long sellingMoney = activity.detailPanel.getGems();
                    long buyingMoney = activity.detailPanel.getGold();
                    // The minimum is read from Settings.getInstance(activity).loginAttempts on
                    // every press, so a changed setting applies on the next tap.
                    int MIN_MONEY = Settings.getInstance(activity).loginAttempts;

                    // The sale is blocked only when both prices are below the minimum. With a
                    // minimum of 100, gems 50 and gold 200 pass through to sellDialog.
                    if (sellingMoney < MIN_MONEY
                            && buyingMoney < MIN_MONEY) {
                        activity.dialog.setMessage(activity.getString(R.string.min_money_user_set_in_market,
                                MIN_MONEY, MIN_MONEY));
                        activity.dialog.show(activity.scene);
                    } else {
                        activity.sellDialog.setMessage(activity.getString(R.string.Do_you_want_to_sell));
                        // showItem takes gold (buyingMoney) before gems (sellingMoney), the
                        // reverse of the order in which they were read above.
                        activity.sellDialog.showItem(activity.pendingItem, activity.itemSprites, buyingMoney, sellingMoney);
                        activity.sellDialog.show(activity.scene);
                    }
                }
            }
        }
    }
}
