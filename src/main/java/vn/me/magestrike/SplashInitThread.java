/*
 * Background thread that runs loadResources for up to stage passes. Success marks loading finished
 * and opens login if the intro is done; failure sets bit 8 of stateFlags and refreshes the splash.
 */
package vn.me.magestrike;

final class SplashInitThread extends Thread
{
  final SplashActivity activity;

  SplashInitThread(SplashActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    // stays non-zero unless a stage reports success
    int result = 2;
    for (int i = 0; i < this.activity.stage; i++)
    {
      SplashActivity.resetProgress(this.activity);
      SplashActivity.resetLastProgress(this.activity);
      // Once a pass returns 0, later passes only reset progress; with stage 0 no pass runs and the
      // failure branch is taken.
      if (result != 0)
        result = SplashActivity.loadResources(this.activity);
    }
    if (result == 0)
    {
      SplashActivity.setLoadFinished(this.activity);
      if (this.activity.introDone)
        SplashActivity.openLogin(this.activity);
    }
    else
    {
      this.activity.stateFlags |= 8;
      this.activity.refreshSplash();
    }
  }
}
