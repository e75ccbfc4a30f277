/*
 * Click handler that always hides the cuong hoa dialog and, only in mode 4, sends the shown item's
 * id and the selected slot's itemType through sendIdByteC, with no funds check.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.Item;

final class ItemEquipAltListener implements org.andengine.c.e.d {
    final ResearchDialog scene;
    
    ItemEquipAltListener(ResearchDialog scene) {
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
            // The last argument repeats itemType cast to a byte, where ItemEquipListener passes 0.
            scene.playerManager.sendIdByteC(item.id, template.itemType, (byte)template.itemType);
        }
    }
}
