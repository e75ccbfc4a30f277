/*
 * Tutorial step with scale 0.2 whose edges are all the player position plus 37, so the path is one
 * point: at 100,200 it stays at 137,237.
 */
package vn.me.magestrike;

import vn.me.magestrike.core.GameObject;

final class TutorialStepThree extends TutorialRect
{
  final TutorialActivity activity;

  TutorialStepThree(TutorialActivity activity)
  {
    super(activity, 0.0F, 0.0F, 0.0F, 0.0F, 0.2F, true, true);

    this.activity = activity;
  }

  public final float getLeft()
  {
    return 37.0F + GameObject.globals.localPlayer.position.x;
  }

  public final float getTop()
  {
    return 37.0F + GameObject.globals.localPlayer.position.y;
  }

  public final float getRight()
  {
    return 37.0F + GameObject.globals.localPlayer.position.x;
  }

  public final float getBottom()
  {
    return 37.0F + GameObject.globals.localPlayer.position.y;
  }
}
