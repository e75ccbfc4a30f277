/*
 * Gesture listener for SexActivity's text panel: scrolling shifts the target offset helper.startY,
 * and when scrolling ends the target is clamped with endY below and endX above. Swipes and taps
 * return false.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.SwipeListener;

final class ScrollInputListener
  implements SwipeListener
{
  final SexActivity activity;

  ScrollInputListener(SexActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void onScroll(float paramDeltaX, float paramDeltaY)
  {
    // Only the vertical delta counts; SexScrollUpdater then moves startX toward this target.
    this.activity.helper.startY += paramDeltaY;
  }

  @Override
  public final boolean onSwipeLeft()
  {
    return false;
  }

  @Override
  public final boolean onSwipeRight()
  {
    return false;
  }

  @Override
  public final boolean onTap(float paramX, float paramY)
  {
    return false;
  }

  @Override
  public final void onScrollEnd()
  {
    // Clamps the scroll target to its bounds.
    FloatParams localFloatParams = this.activity.helper;
    // With endY -120 and endX 0, a target of -150 becomes -120 and 30 becomes 0; if endY exceeds
    // endX, the second check wins.
    if (localFloatParams.startY < localFloatParams.endY)
      localFloatParams.startY = localFloatParams.endY;
    if (localFloatParams.startY > localFloatParams.endX)
      localFloatParams.startY = localFloatParams.endX;
  }
}
