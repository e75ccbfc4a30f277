/*
 * Always hides the cuong hoa dialog, then in mode 2 sends the chosen style item with the selected
 * level panel's level and a final 1 through sendIdByteB.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.Item;

final class SpellSellListener implements org.andengine.c.e.d {
    final ResearchDialog scene;
    
    SpellSellListener(ResearchDialog scene) {
        this.scene = scene;
    }

    @Override
    public final void a(org.andengine.c.e.c tappedSprite) {
        scene.dialogCuongHoa.hide(scene);
        if (scene.mode == 2) {
            Item item = (Item)scene.styleItems.getItem(scene.styleSelectedIndex);
            ResearchPanel panel = (ResearchPanel)scene.levelList.getChildAt(scene.levelListIndex);
            // A missing style item or a missing panel at levelListIndex stops here with nothing
            // sent.
            if (item == null || panel == null) {
                return;
            }
            // Only the panel's current exp is checked, with 0 as the second amount, the reverse of
            // SpellBuyListener.
            if (scene.hasEnoughFunds(panel.getCurrentExp(), 0L)) {
                scene.playerManager.sendIdByteB(item.id, panel.getLevel(), (byte)1);
            }
        }
    }
}
