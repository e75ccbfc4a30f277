/*
 * Two-row cost display for the research dialog. The constructor places the gold frame from the
 * stone frame's h() and E() plus 1 and puts a label on each frame, then attaches all four
 * children. setValues writes both labels and shows "0" for any missing cost.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import org.andengine.c.a_2;

/**
 * Two stacked rows, i_khung_da above i_khung_vang, each with a cost label in colorLight.
 */
final class ResearchCostPanel extends a_2 {
  final ResearchDialog screen;
  private org.andengine.c.e.f stoneFrame;
  private org.andengine.c.e.f goldFrame;
  private org.andengine.c.f.a_2 stoneLabel;
  private org.andengine.c.f.a_2 goldLabel;

  public ResearchCostPanel(ResearchDialog screen, float width, org.andengine.opengl.a.e font,
      boolean expanded, org.andengine.opengl.d.e bufferManager) {
    super(width, 16);
    this.screen = screen;

    stoneFrame = new org.andengine.c.e.f(0, 0,
        (org.andengine.opengl.c.c.b) screen.textures.get("i_khung_da"),
        bufferManager);
    goldFrame =
        new org.andengine.c.e.f(0, stoneFrame.h() + stoneFrame.E() + 1,
            (org.andengine.opengl.c.c.b) screen.textures.get("i_khung_vang"),
            bufferManager);
    float labelOffset;
    // expanded decides both the flag given to each frame's f() and the labels' x offset: 15 when
    // true and 40 when false.
    if (expanded) {
      stoneFrame.f(true);
      goldFrame.f(true);
      labelOffset = 15;
    } else {
      stoneFrame.f(false);
      goldFrame.f(false);
      labelOffset = 40;
    }

    // Labels are vertically centered on their frames
    stoneLabel =
        new org.andengine.c.f.a_2(labelOffset, stoneFrame.h()
            + ((stoneFrame.E() - font.d()) * 0.5f), font, "",
            15, bufferManager);
    // Both labels start with empty text and take screen.colorLight; only setValues changes their
    // text afterward.
    stoneLabel.a(screen.colorLight);
    goldLabel =
        new org.andengine.c.f.a_2(labelOffset, goldFrame.h()
            + ((goldFrame.E() - font.d()) * 0.5f), font, "",
            15, bufferManager);
    goldLabel.a(screen.colorLight);

    // Children are attached in the order frame, label, frame, label, so each label is added right
    // after its own frame.
    c(stoneFrame);
    c(stoneLabel);
    c(goldFrame);
    c(goldLabel);
  }

  /**
   * Update the cost display
   */
  public void setValues(String stoneCost, String goldCost) {
    // TextUtils.isEmpty treats null and "" alike, so either shows as "0". For example,
    // setValues(null, "250") shows 0 and 250.
    boolean stoneAvailable = !TextUtils.isEmpty(stoneCost);
    if (!stoneAvailable) {
      stoneCost = "0";
    }
    boolean goldAvailable = !TextUtils.isEmpty(goldCost);
    if (!goldAvailable) {
      goldCost = "0";
    }
    stoneLabel.a(stoneCost);
    goldLabel.a(goldCost);
  }
}
