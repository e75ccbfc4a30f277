/*
 * Button at 0, 0 that handles touches itself. A touch that b reports as outside gets c(0). An
 * inside touch gets c(1) and, for action codes 1 and 3, also the press effect and the posted
 * close. Every touch returns true, so none is passed on.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

final class InventoryCloseButton extends i
{

    final InventoryActivity activity;

    InventoryCloseButton(InventoryActivity inventoryactivity, c tiledRegion, e vboManager)
    {
        super(0.0F, 0.0F, tiledRegion, vboManager);
        activity = inventoryactivity;
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 touchEvent, float localX, float localY)
    {
        if(!b(touchEvent.b(), touchEvent.c()))
            c(0);
        else
        {
            switch(touchEvent.e())
            {
            default:
                break;

            // For action codes 1 and 3, a new modifier is built on each press and returnToMenu is posted
            // to the UI thread.
            case 1:
            case 3:
                org.andengine.c.a.u pressModifier = new org.andengine.c.a.u(new org.andengine.c.a.t(0.05F, 1.0F, 1.0F), new org.andengine.c.a.t(0.3F, 1.1F, 1.0F));
                // u is called before a, so each press attaches a fresh two-step modifier.
                u();
                a(pressModifier);
                activity.runOnUiThread(new InventoryCloseTask(this));
                break;
            }
            // c(1) runs for every inside touch, including those that also posted the close task.
            c(1);
        }
        return true;
    }
}
