/*
 * Builds SexActivity's selection screen in one run: two background halves, both character sprites,
 * a scroll panel with a clipped title and description, a confirm button and five option tiles with
 * captions. It stores rootLayer, tempLabel and label on the activity, where SexOptionButton and
 * SexScrollUpdater read them, and the shared helper links ScrollInputListener's target with
 * SexScrollUpdater's easing. The activity's counter must already hold a valid index, as it picks
 * the first texts shown.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.c.f.d;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

import vn.me.magestrike.exchange.ClipEntity;
import vn.me.magestrike.ui.DialogButton;
import vn.me.magestrike.ui.SwipeGestureDetector;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.util.Settings;

final class SexSceneRunnable
  implements Runnable
{
  final SexActivity activity;

  SexSceneRunnable(SexActivity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void run()
  {
    Object ignored = f.x;
    b leftRegion = this.activity.shopBgRegion;
    e leftVertexManager = this.activity.h();
    f leftBackground = new f(0.0F, 0.0F, 400.0F, 480.0F, leftRegion, leftVertexManager);
    this.activity.scene.c(leftBackground);
    b rightRegion = this.activity.shopBgRegion;
    e rightVertexManager = this.activity.h();
    // Both halves use shopBgRegion at width 400; the right one starts at 399, one unit before the
    // left one's 400 ends.
    f rightBackground = new f(399.0F, 0.0F, 400.0F, 480.0F, rightRegion, rightVertexManager);
    this.activity.scene.c(rightBackground);
    rightBackground.f(true);
    this.activity.scene.b((org.andengine.c.c.e) this.activity.maleSprite);
    this.activity.scene.b((org.andengine.c.c.e) this.activity.femaleSprite);
    b frameRegion = (b) this.activity.regionMap.get("khung_ngang");
    // The detector reports to activity.listener; SexScrollPanel passes it every touch the panel
    // gets.
    SwipeGestureDetector gestureDetector = new SwipeGestureDetector(this.activity, this.activity.listener);
    // Panel height is the frame region's e() plus one d() of smallFont; SexScrollPanel fixes its
    // other values at 110, 350 and 580.
    float panelHeight = frameRegion.e() + this.activity.smallFont.d();
    this.activity.rootLayer = new SexScrollPanel(this, panelHeight, frameRegion, this.activity.h(), gestureDetector);
    this.activity.scene.a((org.andengine.c.c.e) this.activity.rootLayer);
    this.activity.scene.c(this.activity.rootLayer);
    // Text width leaves 10 on each side, e.g. D() of 580 gives 560; clip height drops 20 and then
    // another 7.
    float textWidth = this.activity.rootLayer.D() - 20.0F;
    float clipHeight = this.activity.rootLayer.E() - 20.0F - 7.0F;
    ClipEntity clipEntity = new ClipEntity(10.0F, 20.0F, textWidth, clipHeight);
    this.activity.rootLayer.c(clipEntity);
    // Longest title decides the text buffer size.
    int titleMaxLength = 0;
    // The maximum only grows, so an empty hint array leaves 0.
    for (int index = 0; index < this.activity.addMagicHints2.length; index++)
    {
      if (this.activity.getString(this.activity.addMagicHints2[index]).length() > titleMaxLength)
        titleMaxLength = this.activity.getString(this.activity.addMagicHints2[index]).length();
    }
    // The first title shown is the one at the current counter.
    this.activity.tempLabel = new TruncatedText(0.0F, 0.0F, this.activity.smallFont, this.activity.getString(this.activity.addMagicHints2[this.activity.counter]), titleMaxLength, new d(org.andengine.d.a_2.CENTER), this.activity.h());
    this.activity.tempLabel.m(textWidth);
    this.activity.tempLabel.a(org.andengine.c.f.e.WORDS);
    // Title and description get the same m, WORDS and a(...) settings, so a change to one usually
    // belongs on both.
    this.activity.tempLabel.a(0.07F, 0.168F, 0.256F, 1.0F);
    // Longest description decides the text buffer size.
    int descriptionMaxLength = 0;
    for (int index = 0; index < this.activity.addMagicHints.length; index++)
    {
      if (this.activity.getString(this.activity.addMagicHints[index]).length() > descriptionMaxLength)
        descriptionMaxLength = this.activity.getString(this.activity.addMagicHints[index]).length();
    }
    // The description starts at the title's I(), which SexOptionButton reuses when it swaps the
    // texts.
    float descriptionY = this.activity.tempLabel.I();
    this.activity.label = new TruncatedText(0.0F, descriptionY, this.activity.smallFont, this.activity.getString(this.activity.addMagicHints[this.activity.counter]), descriptionMaxLength, new d(org.andengine.d.a_2.CENTER), this.activity.h());
    this.activity.label.m(textWidth);
    this.activity.label.a(org.andengine.c.f.e.WORDS);
    this.activity.label.a(0.07F, 0.168F, 0.256F, 1.0F);
    // label goes to tempLabel's c and only tempLabel goes into the clip; SexScrollUpdater updates
    // only tempLabel.
    this.activity.tempLabel.c(this.activity.label);
    clipEntity.c(this.activity.tempLabel);
    FloatParams scrollParams = this.activity.helper;
    f panel = this.activity.rootLayer;
    this.activity.tempLabel.h();
    // SexOptionButton repeats this exact step after each text swap.
    LayoutBounds.layout(scrollParams, panel, this.activity.tempLabel.m() + this.activity.label.m());
    // From here SexScrollUpdater eases helper.startX toward startY on each of its updates.
    clipEntity.a(new SexScrollUpdater(this));
    // x is (800 minus the button region's d()) over 2, e.g. d() of 180 gives 310; y adds one font
    // d() to 408.
    float buttonX = (800.0F - this.activity.buttonRegion.d()) / 2.0F;
    float buttonY = 408.0F + this.activity.smallFont.d();
    DialogButton confirmButton = new DialogButton(buttonX, buttonY, this.activity.buttonRegion, this.activity.buttonClickRegion, this.activity.h());
    confirmButton.a(this.activity.getString(R.string.xac_nhan), this.activity.hintFont, this.activity.h());
    this.activity.scene.c(confirmButton);
    this.activity.scene.a((org.andengine.c.c.e) confirmButton);
    // Spell ids follow tile order hoa, thuy, tho, doc, phong, so index 2 sends 104 and index 3
    // sends 103; keep this array aligned with optionRegions.
    confirmButton.a(new SexOptionClickListener(this, new int[] { 101, 102, 104, 103, 105 }));
    String[] optionRegions = { "hoa", "thuy", "tho", "doc", "phong" };
    // The caption set follows the language setting: the same five names with a vn_ or en_ prefix.
    String[] captionRegions = Settings.getInstance(this.activity).isVietnamese()
      ? new String[] { "vn_hoa", "vn_thuy", "vn_tho", "vn_doc", "vn_phong" }
      : new String[] { "en_hoa", "en_thuy", "en_tho", "en_doc", "en_phong" };
    // These tables are read in parallel with optionRegions by the loop index, so each needs five
    // entries.
    float[] optionXs = { 44.0F, 189.0F, 336.0F, 485.0F, 632.0F };
    float[] optionYs = { 5.0F, 5.0F, 5.0F, 5.0F, 5.0F };
    float[] optionWidths = { 128.0F, 128.0F, 128.0F, 128.0F, 128.0F };
    float[] optionHeights = { 343.0F, 343.0F, 343.0F, 343.0F, 343.0F };
    float[] captionXs = { 93.0F, 235.0F, 383.0F, 532.0F, 682.0F };
    float[] captionYs = { 29.0F, 27.0F, 29.0F, 26.0F, 27.0F };
    float[] captionWidths = { 28.0F, 32.0F, 32.0F, 33.0F, 32.0F };
    float[] captionHeights = { 27.0F, 29.0F, 25.0F, 31.0F, 30.0F };
    SexOptionButton[] optionButtons = new SexOptionButton[5];
    for (int index = 0; index < optionButtons.length; index++)
    {
      // The index becomes the tile's optionIndex, tying it to counter, the hint arrays and the
      // spell ids.
      optionButtons[index] = new SexOptionButton(this.activity, optionXs[index], optionYs[index], optionWidths[index], optionHeights[index], (b) this.activity.regionMap.get(optionRegions[index]), this.activity.h(), index);
      this.activity.scene.c(optionButtons[index]);
      this.activity.scene.a((org.andengine.c.c.e) optionButtons[index]);
      f caption = new f(captionXs[index], captionYs[index], captionWidths[index], captionHeights[index], (b) this.activity.regionMap.get(captionRegions[index]), this.activity.h());
      this.activity.scene.c(caption);
    }
  }
}
