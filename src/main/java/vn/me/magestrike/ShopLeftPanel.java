/*
 * Shop character panel built with the fixed values 50, 60, 247 and 409 plus the given regions and
 * index; its c override is empty, so calls to it do nothing.
 */
package vn.me.magestrike;

import org.andengine.opengl.c.c.b;
import org.andengine.opengl.util.e;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.CharacterPanel;

final class ShopLeftPanel extends CharacterPanel
{
  final ShopActivity activity;

  ShopLeftPanel(ShopActivity activity, b backgroundRegion, BaseGameActivity gameActivity, int index, b frameRegion)
  {
    super(50.0F, 60.0F, 247.0F, 409.0F, backgroundRegion, gameActivity, index, frameRegion);

    this.activity = activity;
  }

  protected final void c(e state, org.andengine.b.a.a_2 camera)
  {
  }
}
