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
   * Fetches the server list ahead of login; without a network connection the thread just ends.
   */
  public final void run()
  {
    if (AppUtils.isNetworkAvailable(this.activity))
    {
      this.activity.eventManager.fetchServerList();
    }
  }
}
