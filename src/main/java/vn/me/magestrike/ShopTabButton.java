/*
 * Shop tab button at 734,398: on a touch whose e() is 0 it toggles the value passed to c,
 * refreshes the activity and swaps which bond panel is active.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.ui.CharacterPanel;

final class ShopTabButton extends i
{
  final ShopActivity activity;

  ShopTabButton(ShopActivity activity, c region, e vboManager)
  {
    super(734.0F, 398.0F, region, vboManager);
    this.activity = activity;
  }

  public final boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y)
  {
    if (touchEvent.e() == 0)
    {
      c(S() == 0 ? 1 : 0);
      this.activity.refreshAll();
      CharacterPanel activeBond;
      CharacterPanel inactiveBond;
      // Compared after c(...) has run; a match with the profile gender picks leftBond, otherwise
      // rightBond.
      if (S() == Session.profile.gender)
        activeBond = activity.leftBond;
      else
    	activeBond = activity.rightBond;
      inactiveBond = activeBond == activity.leftBond?activity.rightBond:activity.leftBond;
      activeBond.a(true);
      activeBond.u();
      // First argument scales with the distance left: from n() = 0.6 it is (1 - 0.6) / 4 = 0.1.
      activeBond.a(new org.andengine.c.a.u(new org.andengine.c.a.a((1.0F - activeBond.n()) / 4.0F, activeBond.n(), 1.0F)));
      inactiveBond.u();
      inactiveBond.a(new ShopTabAnimation(this, new org.andengine.c.a.a(inactiveBond.n() / 4.0F, inactiveBond.n(), 0.0F)));
    }
    return super.a(touchEvent, x, y);
  }
}
