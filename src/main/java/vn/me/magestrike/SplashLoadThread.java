package vn.me.magestrike;

import vn.me.magestrike.util.AppUtils;

final class SplashLoadThread extends Thread
{
  final SplashActivity activity;

  SplashLoadThread(SplashActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Without a network connection the thread ends without calling l.c().
   */
  public final void run()
  {
    if (AppUtils.isNetworkAvailable(this.activity))
    {
      this.activity.l.c();
    }
  }
}
