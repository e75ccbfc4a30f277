/*
 * Touch handler for the male choice of SexActivity, built with 0 and 63. When g() on the event is
 * true, it hands new t values to both sprites, marks maleSelector, sets sexGender to 1 and posts
 * MaleConfirmDialog to the UI thread.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class SexMaleButton extends f
{
  final SexActivity activity;

  SexMaleButton(SexActivity paramActivity, b paramRegion, e paramVertexManager)
  {
    super(0.0F, 63.0F, paramRegion, paramVertexManager);
    this.activity = paramActivity;
  }

  @Override
  public final boolean a(org.andengine.input.a.a_2 paramTouchEvent, float paramX, float paramY)
  {
    if (paramTouchEvent.g())
    {
      // From 2 the male sprite gets t(0.5, 1, 1) and the female t(0.5, 1, 0.8); from 0 the male
      // gets t(0.5, 0.8, 1); from 1 neither sprite gets one.
      if (this.activity.sexGender == 2)
      {
        this.activity.maleSprite.a(new org.andengine.c.a.t(0.5F, 1.0F, 1.0F));
        this.activity.femaleSprite.a(new org.andengine.c.a.t(0.5F, 1.0F, 0.8F));
      }
      else if (this.activity.sexGender == 0)
      {
        this.activity.maleSprite.a(new org.andengine.c.a.t(0.5F, 0.8F, 1.0F));
        this.activity.femaleSprite.a(new org.andengine.c.a.t(0.5F, 1.0F, 0.8F));
      }
      if (this.activity.maleSelector != null)
        this.activity.maleSelector.a(true);
      if (this.activity.femaleSelector != null)
        this.activity.femaleSelector.a(false);
      // 1 marks male, the value SexFemaleButton tests for.
      this.activity.sexGender = 1;
      this.activity.runOnUiThread(new MaleConfirmDialog(this));
    }
    return true;
  }
}
