/*
 * Update step for the scrolling text: it moves helper.startX part of the way to the target startY,
 * and only after a move passes the new value with tempLabel's g() to tempLabel's a.
 */
package vn.me.magestrike;

import org.andengine.b.b.c;

final class SexScrollUpdater
  implements c
{
  final SexSceneRunnable owner;

  SexScrollUpdater(SexSceneRunnable paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public final void a(float paramSecondsElapsed)
  {
    // Eases the current scroll offset toward its target.
    FloatParams params = this.owner.activity.helper;
    int changed;
    if (params.startX != params.startY)
    {
      float delta = params.startY - params.startX;
      // Each call closes 40% of the gap and snaps once it is under 0.04: from 0 toward -100 the
      // offset goes -40, -64, -78.4. Elapsed time is not used, so speed follows the call rate.
      if (Math.abs(delta) < 0.04F)
        params.startX = params.startY;
      else
        params.startX = delta * 0.4F + params.startX;
      changed = 1;
    }
    else
    {
      changed = 0;
    }
    if (changed != 0)
      this.owner.activity.tempLabel.a(this.owner.activity.tempLabel.g(), this.owner.activity.helper.startX);
  }

  @Override
  public final void j()
  {
  }
}
