/*
 * Always hides the cuong hoa dialog, then in mode 2 sends the chosen style item with the selected
 * level panel's level and a final 0 through sendIdByteB.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.Item;

final class SpellBuyListener implements org.andengine.c.e.d {
    final ResearchDialog scene;
    
    SpellBuyListener(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c tappedSprite) {
        scene.dialogCuongHoa.hide(scene);
        if (scene.mode == 2) {
            Item item = (Item)scene.styleItems.getItem(scene.styleSelectedIndex);
            ResearchPanel panel = (ResearchPanel)scene.levelList.getChildAt(scene.levelListIndex);
            if (item == null || panel == null) {
                return;
            }
            // Checks 0 as the first amount and the panel's total exp as the second;
            // SpellSellListener swaps these roles and sends 1.
            if (scene.hasEnoughFunds(0L, panel.getTotalExp())) {
                scene.playerManager.sendIdByteB(item.id, panel.getLevel(), (byte)0);
            }
        }
    }
}
