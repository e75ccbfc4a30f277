/*
 * Toggles ChoTroiActivity between cho_troi and chonItem, re-applies the layout and refilters for
 * the current category. It then puts the selection that belongs to the new mode into the detail
 * panel.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class ModeToggleListener implements d {
    final ChoTroiActivity activity;

    ModeToggleListener(ChoTroiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c pButton) {
        // Đổi chế độ
        activity.shopMode = activity.shopMode == ChoTroiState.cho_troi ? ChoTroiState.chonItem
                : ChoTroiState.cho_troi;
        activity.applyModeLayout();
        activity.filterItemsByType((byte) activity.selectedCategory);

        // Cập nhật đối tượng hiển thị
        if (activity.detailPanel != null) {
            // The two modes keep separate selections, selectedItem and pendingItem, so toggling
            // back shows the item each mode had. bagIcon gets a(true) only in cho_troi.
            if (activity.shopMode == ChoTroiState.cho_troi) {
                activity.showItemInfo(activity.selectedItem);
                activity.bagIcon.a(true);
            } else {
                activity.showItemInfo(activity.pendingItem);
                activity.bagIcon.a(false);
            }
        }
    }
}
