/*
 * Callback that, when a is called, shows the activity's spellSelectScene on its scene and sets
 * sortButton to c(1). InventoryItemList.hide sets it back to c(0).
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class InventorySortCallback
    implements d
{

    final InventoryActivity activity;

    InventorySortCallback(InventoryActivity inventoryactivity)
    {
        super();
        activity = inventoryactivity;
    }

    @Override
    public final void a(c finishedSprite)
    {
        activity.spellSelectScene.show(activity.scene);
        activity.sortButton.c(1);
    }
}
