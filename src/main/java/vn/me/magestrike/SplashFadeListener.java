/*
 * Modifier listener whose one-argument a does nothing. The two-argument a calls
 * loadingAnimation.a(150), redraws progress at the current value and passes 1.0 to updateText.h.
 */
package vn.me.magestrike;

import org.andengine.c.a.h;
import org.andengine.d.h.e;

final class SplashFadeListener
  implements h
{
  final SplashActivity activity;

  SplashFadeListener(SplashActivity activity)
  {
    this.activity = activity;
  }

  public final void a(Object item)
  {
  }

  public final void a(e modifier, Object item)
  {
    this.activity.loadingAnimation.a(150L);
    SplashActivity.showProgress(this.activity, this.activity.progress);
    this.activity.updateText.h(1.0F);
  }
}
