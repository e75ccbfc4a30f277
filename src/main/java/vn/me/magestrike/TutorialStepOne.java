/*
 * Tutorial step with scale 1.0, read from the local player's position on every call. With the
 * player at 100,200 the cursor path runs from 100,200 to 150,215.
 */
package vn.me.magestrike;

import vn.me.magestrike.core.GameObject;

final class TutorialStepOne extends TutorialRect
{
  final TutorialActivity activity;

  TutorialStepOne(TutorialActivity activity)
  {
    super(activity, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, true, true);

    this.activity = activity;
  }

  public final float getLeft()
  {
    return GameObject.globals.localPlayer.position.x;
  }

  public final float getTop()
  {
    return GameObject.globals.localPlayer.position.y;
  }

  public final float getRight()
  {
    return GameObject.globals.localPlayer.position.x + 50.0F;
  }

  public final float getBottom()
  {
    return GameObject.globals.localPlayer.position.y + 15.0F;
  }
}
