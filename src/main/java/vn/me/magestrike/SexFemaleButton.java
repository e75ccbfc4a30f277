/*
 * Touch handler for the female choice of SexActivity, built with 800 and 63. When g() on the event
 * is true, it hands new t values to both sprites, marks femaleSelector, sets sexGender to 0 and
 * posts FemaleConfirmDialog to the UI thread.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class SexFemaleButton extends f
{
  final SexActivity activity;

  SexFemaleButton(SexActivity paramActivity, b paramRegion, e paramVertexManager)
  {
    super(800.0F, 63.0F, paramRegion, paramVertexManager);
    this.activity = paramActivity;
  }

  @Override
  public final boolean a(org.andengine.input.a.a_2 paramTouchEvent, float paramX, float paramY)
  {
    if (paramTouchEvent.g())
    {
      // From 2 the male sprite gets t(0.5, 1, 0.8) and the female t(0.5, 1, 1); from 1 the female
      // gets t(0.5, 0.8, 1) instead; from 0 neither sprite gets one.
      if (this.activity.sexGender == 2)
      {
        this.activity.maleSprite.a(new org.andengine.c.a.t(0.5F, 1.0F, 0.8F));
        this.activity.femaleSprite.a(new org.andengine.c.a.t(0.5F, 1.0F, 1.0F));
      }
      else if (this.activity.sexGender == 1)
      {
        this.activity.maleSprite.a(new org.andengine.c.a.t(0.5F, 1.0F, 0.8F));
        this.activity.femaleSprite.a(new org.andengine.c.a.t(0.5F, 0.8F, 1.0F));
      }
      if (this.activity.maleSelector != null)
        this.activity.maleSelector.a(false);
      if (this.activity.femaleSelector != null)
        this.activity.femaleSelector.a(true);
      // 0 marks female, the value SexMaleButton tests for.
      this.activity.sexGender = 0;
      this.activity.runOnUiThread(new FemaleConfirmDialog(this));
    }
    // Returns true for every event, whether g() held or not.
    return true;
  }
}
