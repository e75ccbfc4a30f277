/*
 * Shows gold and gem amounts on a frame sprite for the waiting screen. The constructor adds the
 * frame, then a gold icon and text and a gem icon and text, as children. setMoney writes both
 * amounts as plain numbers, moves each text so that it ends before its icon, and calls a(true).
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class MoneyBar extends org.andengine.c.a_2 {
    final WaitingActivity activity;

    /**
     * Width of the frame texture; icons are placed from it and the bar is offset by half of it.
     */
    public float width;

    private f frameSprite;

    // Gold
    private f goldIcon;

    private org.andengine.c.f.a_2 goldText;

    // Gem
    private f gemIcon;

    private org.andengine.c.f.a_2 gemText;

    public MoneyBar(WaitingActivity activity, e vbo) {
        super(0f, 0f);
        this.activity = activity;

        b frameTexture = (b) activity.textureRegions.get("khung_tien");
        width = frameTexture.d();
        frameSprite = new f(0f, 0f, frameTexture, vbo);
        c(frameSprite);

        // Gold
        b tempTexture = (b) activity.textureRegions.get("vang");
        // Icon x is width - 3 - texture d(); with width 200 and d() 30 the icon starts at 167.
        goldIcon = new f(width - 3 - tempTexture.d(), 4f, tempTexture, vbo);
        c(goldIcon);
        // Text y is the icon's h() plus half of (icon E() minus font d()); with h() 4, E() 24 and
        // d() 16 that gives 8.
        goldText = new org.andengine.c.f.a_2(0f, goldIcon.h() + (goldIcon.E() - activity.bodyFont.d()) * 0.5f, activity.bodyFont, "", 20, vbo);
        c(goldText);

        // Gem
        tempTexture = (b) activity.textureRegions.get("da");
        gemIcon = new f(width - 3 - tempTexture.d(), 36f, tempTexture, vbo);
        c(gemIcon);
        gemText = new org.andengine.c.f.a_2(0f, gemIcon.h() + (gemIcon.E() - activity.bodyFont.d()) * 0.5f, activity.bodyFont, "", 20, vbo);
        c(gemText);

        // This starting position is overwritten whenever SeatPanel lays out its children.
        a(0f - width * 0.5f, 0f);
    }

    public final void setMoney(long gold, long gem) {
        goldText.a(String.valueOf(gold));
        // x is icon g() - 4 - text D(), so a longer string sits further left; icon g() 167 and
        // text D() 40 give 123. The y from construction is kept.
        goldText.a(goldIcon.g() - 4.0f - goldText.D(), goldText.h());

        gemText.a(String.valueOf(gem));
        gemText.a(gemIcon.g() - 4.0f - gemText.D(), gemText.h());

        a(true);
    }
}
