/*
 * Equip-side character panel built with the same fixed values 50, 60, 247 and 409 as
 * InventoryBagArea, plus the given regions and slot count. Its empty c override skips the base c.
 * InventoryTabSwitch shows either this panel or the bag area.
 */
package vn.me.magestrike;

import org.andengine.opengl.c.c.b;
import org.andengine.opengl.util.e;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.CharacterPanel;

final class InventoryEquipArea extends CharacterPanel
{

    final InventoryActivity activity;

    InventoryEquipArea(InventoryActivity inventoryactivity, b backgroundRegion, BaseGameActivity basegameactivity, int slotCount, b slotRegion)
    {
        super(50F, 60F, 247F, 409F, backgroundRegion, basegameactivity, slotCount, slotRegion);
        activity = inventoryactivity;
    }

    @Override
    protected final void c(e glState, org.andengine.b.a.a_2 camera)
    {
    }
}
