/*
 * Button at 667, 405 that selects category 4. A touch with action code 0 sets category to 4 and
 * refreshes, unless 4 is already set, and every touch returns false. On each i update it calls
 * c(1) when category is 4 and c(0) otherwise, so it tracks category even when another control
 * changes it.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

final class InventoryTabButton extends i
{

    final InventoryActivity activity;

    InventoryTabButton(InventoryActivity inventoryactivity, c tiledRegion, e vboManager)
    {
        super(667F, 405F, tiledRegion, vboManager);
        activity = inventoryactivity;
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 touchEvent, float localX, float localY)
    {
        if(touchEvent.e() == 0 && activity.category != 4)
        {
            activity.category = 4;
            activity.refreshCategory();
        }
        return false;
    }

    @Override
    protected final void i(float secondsElapsed)
    {
        byte tileIndex;
        if(activity.category == 4)
            tileIndex = 1;
        else
            tileIndex = 0;
        c(tileIndex);
        super.i(secondsElapsed);
    }
}
