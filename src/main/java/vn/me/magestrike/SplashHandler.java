/*
 * Splash handler. Message 101 redraws progress from arg1. Message 105 marks the intro done, then
 * either opens login or starts the left and right background modifiers with a shared easing.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;

import org.andengine.c.a.k;
import org.andengine.d.h.a.f;
import org.andengine.d.h.a.g;
import org.andengine.d.h.a.h;

final class SplashHandler extends Handler
{
  final SplashActivity activity;

  SplashHandler(SplashActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 101:
      SplashActivity.showProgress(this.activity, message.arg1);
      break;
    case 105:
    {
      SplashActivity.setIntroDone(this.activity);
      // When loading has finished, login opens and the background modifiers are never started.
      if (this.activity.loadFinished)
      {
        SplashActivity.openLogin(this.activity);
        break;
      }
      h easing = f.a();
      // Bit 1 of stateFlags swaps the default f easing for the g one.
      if ((0x1 & this.activity.stateFlags) == 1)
        easing = g.a();
      k leftModifier = new k(easing);
      // Only the right modifier gets SplashReadyListener, which refreshes the splash when it
      // fires.
      k rightModifier = new k(800.0F, 400.0F, new SplashReadyListener(this), easing);
      this.activity.backgroundSprite.a(leftModifier);
      this.activity.backgroundSpriteRight.a(rightModifier);
      break;
    }
    default:
      break;
    }
  }
}
