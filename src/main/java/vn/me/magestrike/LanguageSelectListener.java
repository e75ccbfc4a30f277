/*
 * Stores a language code through the splash activity's session manager, "eng" when onHide fires
 * and "vie" when onShow fires. Either path then sets bit 4 of stateFlags and clears the first-time
 * flag before refreshSplash runs.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.VisibilityListener;

final class LanguageSelectListener
  implements VisibilityListener
{
  final SplashActivity activity;

  LanguageSelectListener(SplashActivity activity)
  {
    this.activity = activity;
  }

  public final void onHide()
  {
    this.activity.sessionManager.setLanguage(this.activity.getBaseContext(), "eng");
    this.activity.stateFlags |= 4;
    SplashActivity.clearFirstTimeFlag(this.activity);
    this.activity.refreshSplash();
  }

  public final void onShow()
  {
    this.activity.sessionManager.setLanguage(this.activity.getBaseContext(), "vie");
    this.activity.stateFlags |= 4;
    SplashActivity.clearFirstTimeFlag(this.activity);
    this.activity.refreshSplash();
  }
}
