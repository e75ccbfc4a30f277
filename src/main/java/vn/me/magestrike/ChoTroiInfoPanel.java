/*
 * Builds a panel created with 307 and 410 that holds two framed labels in the activity's body
 * font: the stone frame at the top and the gold frame below it. The constructor lays out both
 * frames and their text children and gives both texts one shared color. setValues then writes the
 * gold and stone amounts into those texts as decimal strings.
 */
package vn.me.magestrike;

import org.andengine.c.e.f;
import org.andengine.c.f.d;
import org.andengine.d.d.a;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

import vn.me.magestrike.ui.TruncatedText;

final class ChoTroiInfoPanel extends org.andengine.c.a_2
{

    final ChoTroiActivity activity;
    private f stoneFrame;
    private org.andengine.c.f.a_2 stoneText;
    private f goldFrame;
    private org.andengine.c.f.a_2 goldText;

    public ChoTroiInfoPanel(ChoTroiActivity choTroiActivity, e vboManager)
    {
        super(307F, 410F);
        activity = choTroiActivity;
        b stoneRegion = (b)choTroiActivity.textureRegions.get("khung_stone");
        stoneFrame = new f(0.0F, 0.0F, stoneRegion, vboManager);
        c(stoneFrame);
        // The text's y is half of the frame's E minus the font's d. For example, E 40 and d 20
        // give y (40 - 20) * 0.5 = 10.
        float stoneTextY = (stoneFrame.E() - choTroiActivity.bodyFont.d()) * 0.5F;
        stoneText = new TruncatedText(30F, stoneTextY, choTroiActivity.bodyFont, "", 20, new d(org.andengine.d.a_2.CENTER), choTroiActivity.h());
        // m gets the frame's D less 30, the same 30 used as the text's x offset.
        stoneText.m(stoneFrame.D() - 30F);
        stoneText.a(org.andengine.c.f.e.WORDS);
        stoneFrame.c(stoneText);
        b goldRegion = (b)choTroiActivity.textureRegions.get("khung_vang");
        // The gold frame's y is the stone frame's E plus 2, so it sits directly after the stone
        // frame with a 2-unit gap.
        goldFrame = new f(0.0F, 2.0F + stoneFrame.E(), goldRegion, vboManager);
        c(goldFrame);
        float goldTextY = (goldFrame.E() - choTroiActivity.bodyFont.d()) * 0.5F;
        goldText = new TruncatedText(30F, goldTextY, choTroiActivity.bodyFont, "", 20, new d(org.andengine.d.a_2.CENTER), choTroiActivity.h());
        goldText.m(goldFrame.D() - 30F);
        goldText.a(org.andengine.c.f.e.WORDS);
        goldFrame.c(goldText);
        a textColor = new a(0.98F, 0.878F, 0.682F);
        goldText.a(textColor);
        stoneText.a(textColor);
    }

    /**
     * The parameters come gold first, but gold goes to the second frame's text and stone to the
     * first, so callers must keep this order.
     */
    public final void setValues(long goldValue, long stoneValue)
    {
        goldText.a(String.valueOf(goldValue));
        stoneText.a(String.valueOf(stoneValue));
    }
}
