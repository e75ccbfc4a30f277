/*
 * One of the five option tiles on SexActivity's screen. A touch makes its index the activity's
 * counter, swaps the title and description for that option and runs the layout step again. Drawing
 * tints the tile by whether it holds the current counter.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class SexOptionButton extends f
{
  final SexActivity activity;
  /**
   * Index from 0 to 4, given by SexSceneRunnable; it selects entries in addMagicHints2,
   * addMagicHints and SexOptionClickListener's spell ids.
   */
  int optionIndex;

  public SexOptionButton(SexActivity paramActivity, float paramX, float paramY, float paramWidth, float paramHeight, b paramRegion, e paramVertexManager, int paramIndex)
  {
    super(paramX, paramY, paramWidth, paramHeight, paramRegion, paramVertexManager);
    this.activity = paramActivity;
    this.optionIndex = paramIndex;
  }

  @Override
  public final boolean a(org.andengine.input.a.a_2 paramTouchEvent, float paramX, float paramY)
  {
    // The event is not checked, so every touch event routed here selects the option.
    this.activity.counter = this.optionIndex;
    // tempLabel stays null until SexSceneRunnable builds the texts; before that only counter
    // changes.
    if (this.activity.tempLabel != null)
    {
      this.activity.tempLabel.a(this.activity.getString(this.activity.addMagicHints2[this.activity.counter]));
      // The description is placed using the title's I(), the same value SexSceneRunnable used when
      // it built label.
      this.activity.label.a(0.0F, this.activity.tempLabel.I());
      this.activity.label.a(this.activity.getString(this.activity.addMagicHints[this.activity.counter]));
      FloatParams localFloatParams = this.activity.helper;
      f panel = this.activity.rootLayer;
      this.activity.tempLabel.h();
      // Same step as at scene build: h() on the title, then LayoutBounds.layout on helper and
      // rootLayer with the summed m() of both texts.
      LayoutBounds.layout(localFloatParams, panel, this.activity.tempLabel.m() + this.activity.label.m());
    }
    return true;
  }

  @Override
  protected final void c(org.andengine.opengl.util.e paramGl, org.andengine.b.a.a_2 paramCamera)
  {
    // The selected option is drawn at full brightness, the others dimmed.
    if (this.optionIndex == this.activity.counter)
      a(1.0F, 1.0F, 1.0F, 1.0F);
    else
      a(0.5F, 0.5F, 0.5F, 1.0F);
    super.c(paramGl, paramCamera);
  }
}
