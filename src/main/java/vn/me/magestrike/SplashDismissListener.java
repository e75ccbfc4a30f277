/*
 * On a(), dismisses the loading dialog when one exists, then passes null to introAtlas.a.
 */
package vn.me.magestrike;

final class SplashDismissListener
  implements org.andengine.opengl.c.a.b_2
{
  final SplashActivity activity;

  SplashDismissListener(SplashActivity activity)
  {
    this.activity = activity;
  }

  public final void a()
  {
    if (this.activity.loadingDialog != null)
    	this.activity.loadingDialog.dismiss();
    this.activity.introAtlas.a((org.andengine.opengl.c.a.b_2) null);
  }
}
