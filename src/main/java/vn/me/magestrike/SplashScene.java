/*
 * Language selection scene for the splash, built with the fixed values 88, 23, 624 and 434. After
 * the base unregisterTouch runs, a languageCode that is still null finishes the splash activity.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.LanguageSelectScene;

final class SplashScene extends LanguageSelectScene
{
  final SplashActivity activity;

  SplashScene(SplashActivity activity, BaseGameActivity gameActivity, b scene, org.andengine.opengl.a.a_2 font, org.andengine.opengl.c.c.b region1, org.andengine.opengl.c.c.b region2, org.andengine.opengl.c.c.b region3, org.andengine.opengl.c.c.b region4, org.andengine.opengl.c.c.b region5)
  {
    super(88.0F, 23.0F, 624.0F, 434.0F, gameActivity, scene, font, region1, region2, region3, region4, region5);

    this.activity = activity;
  }

  protected final synchronized void unregisterTouch(b scene)
  {
    super.unregisterTouch(scene);
    if (this.languageCode == null)
      this.activity.finish();
  }
}
