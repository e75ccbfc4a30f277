/*
 * Spell selection scene for InventoryActivity. Before hiding, it resets the activity's sortButton
 * with c(0). When spells load, it forwards the loaded spell ids through NetworkClient.sendIdList.
 */
package vn.me.magestrike;

import java.util.ArrayList;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.ui.SpellSelectScene;

final class InventoryItemList extends SpellSelectScene
{

    final InventoryActivity activity;

    InventoryItemList(InventoryActivity inventoryactivity, BaseGameActivity basegameactivity, b scene, org.andengine.opengl.a.a_2 font, org.andengine.opengl.c.c.b backgroundRegion, org.andengine.opengl.c.c.b frameRegion, org.andengine.opengl.c.c.b slotRegion, org.andengine.opengl.c.c.b selectedSlotRegion, org.andengine.opengl.c.c.b okRegion, 
            org.andengine.opengl.c.c.b okPressedRegion, org.andengine.opengl.c.c.b closeRegion, org.andengine.opengl.c.c.b closePressedRegion)
    {
        super(basegameactivity, scene, font, backgroundRegion, frameRegion, slotRegion, selectedSlotRegion, okRegion, okPressedRegion, closeRegion, closePressedRegion);
        activity = inventoryactivity;
    }

    @Override
    public final void hide(b targetScene)
    {
        // This pairs with InventorySortCallback, which shows this scene and sets sortButton to
        // c(1); hiding always returns it to 0 before the base hide runs.
        activity.sortButton.c(0);
        super.hide(targetScene);
    }

    @Override
    public final void onSpellsLoaded(ArrayList spellIds)
    {
        NetworkClient networkclient = activity.networkClient;
        NetworkClient.sendIdList(spellIds);
    }
}
