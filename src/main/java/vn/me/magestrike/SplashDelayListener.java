/*
 * On a(), marks the scene ready. It queues message 105 for 2000 ms later when the scene is
 * unbuilt, the activity is running and nothing is scheduled yet. It then passes null to
 * splashAtlas.a.
 */
package vn.me.magestrike;

final class SplashDelayListener
  implements org.andengine.opengl.c.a.b_2
{
  final SplashActivity activity;

  SplashDelayListener(SplashActivity activity)
  {
    this.activity = activity;
  }

  public final void a()
  {
    SplashActivity.setSceneReady(this.activity);
    if ((!this.activity.sceneBuilt) && (this.activity.isRunning()) && (!this.activity.delayedNextScheduled))
    {
      SplashActivity.setDelayedNextScheduled(this.activity);
      // Clearing queued 105 messages first leaves only the new one pending.
      this.activity.handler.removeMessages(105);
      this.activity.handler.sendEmptyMessageDelayed(105, 2000L);
    }
    this.activity.splashAtlas.a((org.andengine.opengl.c.a.b_2) null);
  }
}
