/*
 * Listener that SplashHandler attaches to the right background modifier. When its two-argument a
 * fires, it passes false to introBackground.a and refreshes the splash.
 */
package vn.me.magestrike;

import org.andengine.c.a.h;
import org.andengine.d.h.e;

final class SplashReadyListener
  implements h
{
  final SplashHandler handler;

  SplashReadyListener(SplashHandler handler)
  {
    this.handler = handler;
  }

  public final void a(Object item)
  {
  }

  public final void a(e modifier, Object item)
  {
    this.handler.activity.introBackground.a(false);
    this.handler.activity.refreshSplash();
  }
}
