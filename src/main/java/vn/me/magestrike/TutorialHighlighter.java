package vn.me.magestrike;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureSprite;

/**
 * Loops a cursor through activity.touchSteps, moving it from each step's left/top to its
 * right/bottom over the step's scale.
 */
final class TutorialHighlighter extends GameObject
{
  private TutorialRect currentStep = null;
  private int stepIndex = -1;
  private float stepTime = 0.0F;
  final TutorialActivity activity;
  private Vector2 cursor = new Vector2();

  TutorialHighlighter(TutorialActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Clears the current step; the next update starts again at index 0.
   */
  public final void update()
  {
    this.currentStep = null;
    this.stepIndex = -1;
    this.stepTime = 0.0F;
  }

  public final void update(float dt, GameObject prev)
  {
    if (this.activity.stepsActive)
    {
      if (this.currentStep != null)
      {
        // progress runs from 0 to 1; with scale 1.0 and stepTime 0.5 the cursor sits halfway. scale must
        // be non-zero for a finite result.
        float progress = this.stepTime / this.currentStep.scale;
        this.cursor.x = (this.currentStep.getLeft() + (this.currentStep.getRight() - this.currentStep.getLeft()) * progress);
        this.cursor.y = (progress * (this.currentStep.getBottom() - this.currentStep.getTop()) + this.currentStep.getTop());
        TextureSprite spr = this.currentStep.visible ? this.activity.touchDownSprite : this.activity.touchUpSprite;
        globals.renderer.draw(spr, new Vector2(this.cursor.x, this.cursor.y), 24, this.currentStep.blocking);
        // stepTime is clamped to scale, so the exact match ends the step on the next update, after the
        // end position is drawn.
        if (this.stepTime != this.currentStep.scale)
        {
          this.stepTime += dt;
          if (this.stepTime > this.currentStep.scale)
            this.stepTime = this.currentStep.scale;
        }
        else
        {
          this.currentStep = null;
        }
      }
      // move on to the next step, wrapping around to the first
      if ((this.currentStep == null) && (this.activity.touchSteps.size() > 0))
      {
        // stepIndex starts at -1, so the first step is index 0; it wraps after the last. An empty
        // list leaves no step.
        this.stepIndex = (1 + this.stepIndex);
        if (this.stepIndex >= this.activity.touchSteps.size())
          this.stepIndex = 0;
        this.currentStep = ((TutorialRect)this.activity.touchSteps.get(this.stepIndex));
        this.stepTime = 0.0F;
      }
    }
  }
}
