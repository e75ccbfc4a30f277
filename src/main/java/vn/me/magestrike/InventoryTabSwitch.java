/*
 * Toggle at 734, 398. On a touch with action code 0 it flips S between 0 and 1, refreshes the
 * category, and swaps which of equipArea and bagArea is shown. The shown panel gets a(true), a
 * call to u and a new modifier running from its n to 1. The hidden panel gets u and an
 * InventoryFadeModifier running from its n to 0, which then calls a(false) on it.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.ui.CharacterPanel;

final class InventoryTabSwitch extends i
{

    final InventoryActivity activity;

    InventoryTabSwitch(InventoryActivity inventoryactivity, c tiledRegion, e vboManager)
    {
        super(734F, 398F, tiledRegion, vboManager);
        activity = inventoryactivity;
    }

    @Override
    public final boolean a(org.andengine.input.a.a_2 touchEvent, float localX, float localY)
    {
        if(touchEvent.e() == 0)
        {
            c(S() == 0 ? 1 : 0);
            activity.refreshCategory();
            CharacterPanel shownPanel = activity.equipArea;
            CharacterPanel hiddenPanel = activity.bagArea;
            // S equal to the profile's gender shows equipArea; otherwise the two swap. For
            // example, gender 1 with a new S of 0 shows bagArea and hides equipArea.
            if(S() != Session.profile.gender)
            {
                CharacterPanel swap = activity.bagArea;
                hiddenPanel = activity.equipArea;
                shownPanel = swap;
            }
            shownPanel.a(true);
            shownPanel.u();
            // The first argument scales with the remaining distance. For example, n 0.5 gives (1 -
            // 0.5) / 4 = 0.125 toward 1.0, and a hidden panel at n 1.0 gets 1.0 / 4 = 0.25 toward
            // 0.
            org.andengine.c.a.a fadeIn = new org.andengine.c.a.a((1.0F - shownPanel.n()) / 4F, shownPanel.n(), 1.0F);
            org.andengine.c.a.u fadeInSequence = new org.andengine.c.a.u(new org.andengine.c.a.g[] {
                fadeIn
            });
            shownPanel.a(fadeInSequence);
            hiddenPanel.u();
            InventoryFadeModifier fadeOut = new InventoryFadeModifier(this, new org.andengine.c.a.g[] {
                new org.andengine.c.a.a(hiddenPanel.n() / 4F, hiddenPanel.n(), 0.0F)
            });
            hiddenPanel.a(fadeOut);
        }
        // The base handler still runs for every touch, including code 0 touches, and its result is
        // returned.
        return super.a(touchEvent, localX, localY);
    }
}
