/*
 * Click handler that always hides the cuong hoa dialog, then in mode 4 sends the shown item with
 * the selected slot's itemType and a final 0 through sendIdByteC, but only if hasEnoughFunds
 * accepts the slot's cost.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.Item;

final class ItemEquipListener implements org.andengine.c.e.d {
    final ResearchDialog scene;
    
    ItemEquipListener(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c tappedSprite) {
        scene.dialogCuongHoa.hide(scene);
        if (scene.mode == 4) {
            Item item = scene.itemDetail.getItem();
            ItemSlot template = (ItemSlot)scene.khamNamListPanel.getChildAt(scene.khamNamSelectedIndex);
            if (item == null || template == null) {
                return;
            }
            // Both cost values, derived from itemType and khamNamLevel, are checked together; a
            // failed check sends nothing.
            int[] cost = scene.getCostArray(template.itemType, item.khamNamLevel);
            if (scene.hasEnoughFunds(cost[0], cost[1])) {
                scene.playerManager.sendIdByteC(item.id, template.itemType, (byte)0);
            }
        }
    }
}
