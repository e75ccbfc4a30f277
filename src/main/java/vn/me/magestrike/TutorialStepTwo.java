/*
 * Tutorial step with scale 0.5: with the player at 100,200 the path runs from 150,215 to 137,237.
 * These are TutorialStepOne's end and TutorialStepThree's point.
 */
package vn.me.magestrike;

import vn.me.magestrike.core.GameObject;

final class TutorialStepTwo extends TutorialRect
{
  final TutorialActivity activity;

  TutorialStepTwo(TutorialActivity activity)
  {
    super(activity, 0.0F, 0.0F, 0.0F, 0.0F, 0.5F, true, true);

    this.activity = activity;
  }

  public final float getLeft()
  {
    return 50.0F + GameObject.globals.localPlayer.position.x;
  }

  public final float getTop()
  {
    return 15.0F + GameObject.globals.localPlayer.position.y;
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
