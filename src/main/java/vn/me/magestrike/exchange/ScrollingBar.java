/*
 * Track sprite with a thumb child that animates by offset. animateTo computes a clamped target and
 * arms a one-second run. Each i() frame then adds the eased progress change to the thumb's h()
 * coordinate until elapsed reaches duration.
 */
package vn.me.magestrike.exchange;

public final class ScrollingBar extends org.andengine.c.e.f {
  private org.andengine.c.e.f thumb;

  /**
   * distance is the total move, duration is 1 once armed, and elapsed counts up to duration.
   * appliedOffset is how much of the eased distance has already been added to the thumb.
   */
  float appliedOffset = 0;
  float distance = 0;
  float duration = 0;
  float elapsed;
  
  public ScrollingBar(float pX, float pY, float pWidth, float pHeight,
      float offsetX, org.andengine.opengl.c.c.b bg, org.andengine.opengl.c.c.b thumbRes,
      org.andengine.opengl.d.e vbo) {
    super(pX, pY, pWidth, pHeight, bg, vbo);
    thumb = new org.andengine.c.e.f(offsetX, 0, thumbRes, vbo);
    c(thumb);
  }

  @Override
  protected void i(float pSecondsElapsed) {
    super.i(pSecondsElapsed);
    if (elapsed < duration) {
      if (elapsed + pSecondsElapsed < duration) {
        elapsed += pSecondsElapsed;
      } else {
        // The final frame is cut to the remaining time, so elapsed ends exactly at duration and
        // the update stops on the next frame.
        pSecondsElapsed = duration - elapsed;
        elapsed += pSecondsElapsed;
      }
      float progress = org.andengine.d.h.a.e.a(elapsed / duration);
      // Only the change since the previous frame is added. With distance 100 and eased progress
      // 0.3 then 0.5, the thumb moves 30 then 20.
      float offsetBy = progress * distance - appliedOffset;
      appliedOffset = progress * distance;
      thumb.a(thumb.g(), thumb.h() + offsetBy);
    }
  }

  public void animateTo(final float percentage) {
    // Clamp into (0, E() - thumb.E())
    float y = E() * percentage;
    if (y < 0) {
      y = 0;
    } else if (y > E() - thumb.E()) {
      y = E() - thumb.E();
    }
    float distance = y - thumb.h();
    // Resetting elapsed and appliedOffset makes a mid-animation call start fresh from the thumb's
    // current h().
    elapsed = 0;
    duration = 1;
    appliedOffset = 0;
    this.distance  = distance;
  }
}
