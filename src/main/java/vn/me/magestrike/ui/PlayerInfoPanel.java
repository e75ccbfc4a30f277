/*
 * Displays one ranking row: a background from the row texture, the player name, a "Lv" score text
 * and an invite button. setValue first applies a transition computed from fromValue and toValue to
 * all four children. When given a different Ranking object, it then rewrites the name and level
 * texts. Finally, on every call, it hands the current ranking to the invite button between two
 * scene calls.
 */
package vn.me.magestrike.ui;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.model.Ranking;

public final class PlayerInfoPanel extends ValueWidget
{
    protected Ranking info;
    public org.andengine.c.e.i background;
    private a_2 nameText;
    private a_2 levelText;
    private TextButton inviteButton;
    private org.andengine.c.c.b scene;
    // The row's transition range. Nothing animates it, so a row is shown whole.
    private float fromValue = 0f;
    private float toValue = 1f;

    public PlayerInfoPanel(final float pX, final float pY, final float pWidth, final float pHeight, org.andengine.opengl.c.c.b pTexture,
            org.andengine.opengl.c.c.c touchOnTemplate, org.andengine.opengl.d.e vertexBufferObjectManager,
            final BaseGameActivity activity, org.andengine.c.c.b scene, org.andengine.opengl.a.a_2 pFont, org.andengine.c.e.d touchable)
    {
        super(pX, pY, pWidth, pHeight, pTexture, vertexBufferObjectManager);
        this.d(true);
        this.scene = scene;

        // One color object is applied to the name, level and button texts.
        org.andengine.d.d.a color = new org.andengine.d.d.a(0xf6 / 255f, 0xf6 / 255f, 0xb9 / 255f);

        background = new org.andengine.c.e.i(0, 0, new org.andengine.opengl.c.c.f(pTexture.a(), pTexture), vertexBufferObjectManager);
        this.c(background);

        // name text
        nameText = new a_2(15, (pTexture.e() - pFont.d()) / 2, pFont, "",
                30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.K());
        nameText.a(org.andengine.c.f.e.WORDS);
        // 15 + (pTexture.d() - 80 - 15) equals pTexture.d() - 80, the x at which the level text is
        // placed below.
        nameText.m(pTexture.d() - 80 - 15);
        nameText.a(color);
        c(nameText);

        // level text
        levelText = new a_2(pTexture.d() - 80, (pTexture.e() - pFont.d()) / 2, pFont, "",
                10, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.K());
        levelText.a(color);
        c(levelText);

        // Invite button
        inviteButton = new TextButton(pTexture.d() + 2, (pTexture.e() - touchOnTemplate.e()) * 0.5f,
                touchOnTemplate, pFont, activity.getText(R.string.waiting_invite), 10, vertexBufferObjectManager);
        inviteButton.a(false);
        inviteButton.a(color);
        inviteButton.a(touchable);
        c(inviteButton);
    }

    @Override
    protected final void c(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera)
    {
        // do nothing
    }

    @Override
    public final void advance(float p)
    {
        // do nothing
    }

    @Override
    public final void getAbsoluteX()
    {
        if (inviteButton != null)
        {
            inviteButton.a((org.andengine.c.e.d) null);// clear touchable
        }
    }

    @Override
    public final Object updateChildren()
    {
        return info;
    }

    @Override
    public final void setValue(Object pEntity)
    {
        // With the fixed fields, percentage is 1 - 0 = 1 and revPersentage is 0, so the fromValue
        // == 0 branch runs, the f calls receive -60 * 0 = 0, and c and h receive 1.
        final float percentage = toValue - fromValue;
        final float revPersentage = (1 - percentage);

        if (fromValue != 0)
        {
            nameText.e(nameText.E() + nameText.h());
            inviteButton.e(inviteButton.E() + inviteButton.h());
            levelText.e(levelText.E() + levelText.h());
            background.e(background.E() + background.h());

            nameText.g(nameText.E() + nameText.h());
            inviteButton.g(inviteButton.E() + inviteButton.h());
            levelText.g(levelText.E() + levelText.h());
            background.g(background.E() + background.h());

            nameText.f(60 * revPersentage);
            inviteButton.f(60 * revPersentage);
            levelText.f(60 * revPersentage);
            background.f(60 * revPersentage);
        }
        else
        {
            nameText.e(-nameText.h());
            inviteButton.e(-inviteButton.h());
            levelText.e(-levelText.h());
            background.e(-background.h());

            nameText.g(-nameText.h());
            inviteButton.g(-inviteButton.h());
            levelText.g(-levelText.h());
            background.g(-background.h());

            nameText.f(-60 * revPersentage);
            inviteButton.f(-60 * revPersentage);
            levelText.f(-60 * revPersentage);
            background.f(-60 * revPersentage);
        }

        nameText.c(percentage);
        inviteButton.c(percentage);
        levelText.c(percentage);
        background.c(percentage);

        // Only a percentage under 0.1 takes the a(false) path; at the fixed value 1 the a(true)
        // path with h(1) runs.
        if (percentage < 0.1)
        {
            nameText.a(false);
            inviteButton.a(false);
            levelText.a(false);
            background.a(false);
        }
        else
        {
            nameText.a(true);
            inviteButton.a(true);
            levelText.a(true);
            background.a(true);
            nameText.h(percentage);
            inviteButton.h(percentage);
            levelText.h(percentage);
            background.h(percentage);
        }

        Ranking newInfo = (Ranking) pEntity;

        // The comparison is by reference: the same Ranking object passed again leaves the texts
        // untouched even if its fields changed.
        if (newInfo != null && info != newInfo)
        {
            try
            {
                String text = newInfo.playerName;
                // A name at or above L() is cut to fit. Level text at or above L() is skipped and
                // the old text stays. The constructors pass 30 and 10 for these two texts.
                if (text.length() >= nameText.L())
                {
                    // Example: with L() of 30, a 35-character name becomes its first 29
                    // characters.
                    text = text.substring(0, nameText.L() - 1);
                }
                nameText.a(text);

                text = "Lv " + newInfo.score;
                // Example: with L() of 10, "Lv 123456" (9 characters) is set, while "Lv 1234567"
                // (10) is skipped.
                if (text.length() < levelText.L())
                {
                    levelText.a(text);
                }
                // info changes only after both texts are handled; a null playerName throws
                // NullPointerException, which is caught and printed, and info keeps the earlier
                // ranking.
                info = newInfo;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // update state of invite button
        scene.b((org.andengine.c.c.e) inviteButton);
        // Runs on every call, so the button gets info even when unchanged, which may be an earlier
        // ranking or null if none was accepted yet.
        inviteButton.a(info);
        scene.a((org.andengine.c.c.e) inviteButton);
        inviteButton.a(true);
    }
}
