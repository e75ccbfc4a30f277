/*
 * Level tile in the research dialog. The constructor lays out a background, a click overlay, a
 * level label, and gold and stone icons each followed by a red text, all positioned with the
 * centering helpers. update stores the level and experience values for the getters and rewrites
 * the three texts. setUnlocked passes opposite flags to the two backgrounds, and playPulse starts
 * a short two-step effect.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.R;

final class ResearchPanel extends ScrollContainer {
  final ResearchDialog screen;
  
  private ButtonSprite clickArea;
  private ButtonSprite bgPanel;
  private TextLabel levelText;
  private ButtonSprite goldIcon;
  private TextLabel expText;
  private ButtonSprite stoneIcon;
  private TextLabel stoneText;
  private int level;
  private long currentExp;
  private long totalExp;
  
  public ResearchPanel(ResearchDialog screen, float pX, float pY,
      float pWidth, float pHeight, org.andengine.opengl.d.e pVertexBufferObjectManager) {
    super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
    this.screen = screen;
    org.andengine.opengl.d.e mgr = screen.activity.h();
    org.andengine.opengl.c.c.b bg_res = (org.andengine.opengl.c.c.b) screen.textures.get("level_bg");
    // The helpers return half the leftover space: (B - width) * 0.5 and (C - height) * 0.5. For
    // example, with B = 200 and a texture d() of 160, x = (200 - 160) * 0.5 = 20.
    float x = offsetX(bg_res.d());
    float y = offsetY(bg_res.e());
    bgPanel = new ButtonSprite(x, y, bg_res.d(), bg_res.e(), bg_res, mgr);
    bgPanel.d(1.1f);
    c(bgPanel);
    org.andengine.opengl.c.c.b click_res = (org.andengine.opengl.c.c.b) screen.textures.get("level_bg_click");
    x = offsetX(click_res.d());
    y = offsetY(click_res.e());
    clickArea = new ButtonSprite(x, y, click_res, mgr);
    clickArea.a(false);
    c(clickArea);
    // Text rows use the small font atlas's d() in place of a texture size when centered by
    // offsetY.
    y = offsetY(screen.smallFontAtlas.d());
    levelText = new TextLabel(20, y, B, screen.smallFontAtlas.d(),
        screen.smallFontAtlas, "", 10, new org.andengine.c.f.d(), mgr);
    levelText.a(screen.colorDark);
    c(levelText);
    org.andengine.opengl.c.c.b gold_res = (org.andengine.opengl.c.c.b) screen.textures.get("gold");
    y = offsetY(gold_res.e());
    goldIcon = new ButtonSprite(64, y, gold_res, mgr);
    c(goldIcon);
    // Each text starts 2 units past its icon: the icon's g() plus its texture's d() plus 2. The
    // icons themselves sit at fixed x values of 64 and 119.
    x = goldIcon.g() + gold_res.d() + 2;
    y = offsetY(screen.smallFontAtlas.d());
    expText = new TextLabel(x, y, B, screen.smallFontAtlas.d(),
        screen.smallFontAtlas, "", 15,
        new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), mgr);
    expText.a(screen.colorRed);
    c(expText);
    
    org.andengine.opengl.c.c.b bgRes = (org.andengine.opengl.c.c.b) screen.textures.get("stone");
    y = offsetY(bgRes.e());
    stoneIcon = new ButtonSprite(119, y, bgRes, mgr);
    c(stoneIcon);
    x = stoneIcon.g() + bgRes.d() + 2;
    y = offsetY(screen.smallFontAtlas.d());
    stoneText = new TextLabel(x, y, B, screen.smallFontAtlas.d(),
        screen.smallFontAtlas, "", 15,
        new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), mgr);
    stoneText.a(screen.colorRed);
    c(stoneText);
  }

  private float offsetY(float height) {
    return (C - height) * 0.5f;
  }
  
  private float offsetX(float width) {
    return (B - width) * 0.5f;
  }
  
  /**
   * Calls u() before starting a new sequence of two 0.15-second steps, 1 to 1.2 and back to 1.
   * Repeated taps therefore restart the effect rather than stacking.
   */
  public void playPulse() {
    org.andengine.c.a.u pulse = new org.andengine.c.a.u(new org.andengine.c.a.t(0.15f, 1f, 1.2f),
        new org.andengine.c.a.t(0.15f, 1.2f, 1f));
    u();
    a(pulse);
  }

  public int getLevel() {
    return level;
  }
  
  public long getTotalExp() {
    return totalExp;
  }
  
  public long getCurrentExp() {
    return currentExp;
  }

  /**
   * expText shows totalExp followed by "/", and stoneText shows currentExp. So totalExp 500 and
   * currentExp 120 read "500/" and "120".
   */
  public void update(int level, long currentExp, long totalExp) {
    this.level = level;
    this.currentExp = currentExp;
    this.totalExp = totalExp;
    levelText.a(screen.activity.getString(R.string.research_lv_item,
        String.valueOf(level)));
    expText.a(String.valueOf(totalExp) + "/");
    stoneText.a(String.valueOf(currentExp));
  }

  public void setUnlocked(boolean unlocked) {
    // unlocked goes to clickArea.a and its negation to bgPanel.a, so exactly one of the two
    // receives true.
    clickArea.a(unlocked);
    bgPanel.a(!unlocked);
  }
}
