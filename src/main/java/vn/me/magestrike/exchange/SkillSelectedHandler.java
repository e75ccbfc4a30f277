/*
 * Selection handler for the kham nam slot list. It pulses the cuong hoa confirm button on the
 * first pick made while an item is shown, and ignores slots whose isSelected is false. It then
 * moves the highlight and khamNamSelectedIndex to the tapped slot and prices the slot and item
 * pair in the cost panel.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.c_2;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;

final class SkillSelectedHandler implements ItemSelectListener {
    final ResearchDialog scene;
    
    SkillSelectedHandler(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void onItemSelected(ListAdapter sender, c_2 selectedView, int selectedItemIndex) {
        // The pulse needs both a negative khamNamSelectedIndex and a shown item, so picking a slot
        // before an item leaves the button untouched.
        if (scene.khamNamSelectedIndex < 0 && scene.itemDetail.getItem() != null) {
            scene.cuongHoaConfirmButton.e(true);
            org.andengine.c.a.u scaleUp = new org.andengine.c.a.u(new org.andengine.c.a.t(0.15f, 1.0f, 1.2f), new org.andengine.c.a.t(0.15f, 1.2f, 1.0f));
            scene.cuongHoaConfirmButton.u();
            scene.cuongHoaConfirmButton.a(scaleUp);
        }
        ItemSlot item = (ItemSlot)selectedView;
        // This return comes after the pulse, so a slot that is then ignored can still have
        // triggered it.
        if (!item.isSelected()) {
            return;
        }
        // Re-tapping the current slot skips the highlight swap but still refreshes the cost panel
        // below.
        if (selectedItemIndex != scene.khamNamSelectedIndex) {
            ItemSlot selected = (ItemSlot)scene.khamNamListPanel.getChildAt(scene.khamNamSelectedIndex);
            if (selected != null) {
                selected.setHighlighted(false);
            }
            scene.khamNamSelectedIndex = selectedItemIndex;
            item.setHighlighted(true);
        }
        Item selectedItem = scene.itemDetail.getItem();
        // Costs come from the slot's itemType and the shown item's khamNamLevel. The panel shows
        // "0", "0" when either one is missing.
        if (scene.khamNamSelectedIndex >= 0 && selectedItem != null) {
            int[] cost = scene.getCostArray(item.itemType, selectedItem.khamNamLevel);
            scene.costPanel.setValues(String.valueOf(cost[0]), String.valueOf(cost[1]));
        } else {
            scene.costPanel.setValues("0", "0");
        }
    }
}
