/*
 * Shows the player's stone and gold balances in two framed counters under a toggle button that
 * carries stone and gold icons. Pressing the toggle (ToggleClickListener) flips both frames and
 * switches the left offer panel's description and price input. refreshCounts recomputes both
 * numbers from Session.profile and the two offer panels in the shared TradeScene. TradeScene calls
 * it after each trade update and after startTransition, so the left offer panel must exist before
 * it is called. pauseUpdates and resumeUpdates only set a flag that TradeScene switches around
 * those updates.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.a_2;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.ui.TextButton;

final class MoneyPanel extends a_2 {
    final TradeScene tradeScene;
    org.andengine.c.e.f stoneFrame;
    org.andengine.c.e.f goldFrame;
    private TextButton toggleButton;
    private org.andengine.c.f.a_2 stoneCount;
    private org.andengine.c.f.a_2 goldCount;
    private boolean paused;

    public MoneyPanel(TradeScene scene, org.andengine.opengl.d.e e) {
        super(0.0F, 0.0F);
        tradeScene = scene;
        org.andengine.d.d.a textColor = new org.andengine.d.d.a(0.98F, 0.878F, 0.682F);
        org.andengine.opengl.c.c.f tiledRegion = new org.andengine.opengl.c.c.f(scene.tradeAtlas, new org.andengine.opengl.c.c.b[]{(org.andengine.opengl.c.c.b) scene.regions.get("i_button_tien_hien_co"), (org.andengine.opengl.c.c.b) scene.regions.get("i_button_tien_hien_co_click")});
        toggleButton = new TextButton(0.0F, 0.0F, tiledRegion, scene.smallFont, "", 15, e);
        toggleButton.c(new org.andengine.c.e.f(17F, 20F, (org.andengine.opengl.c.c.b) scene.regions.get("da"), e));
        toggleButton.c(new org.andengine.c.e.f(33F, 21F, (org.andengine.opengl.c.c.b) scene.regions.get("vang"), e));
        toggleButton.a(new ToggleClickListener(this, scene));
        scene.a((org.andengine.c.c.e) toggleButton);
        c(toggleButton);
        org.andengine.opengl.c.c.b region = (org.andengine.opengl.c.c.b) scene.regions.get("khung_stone");
        stoneFrame = new org.andengine.c.e.f(90.5F, 0.0F, region, e);
        c(stoneFrame);
        // The counter's y adds half the gap between the frame's E() value and the font's d() value
        // to the frame's y, which centres the text vertically in the frame.
        stoneCount = new org.andengine.c.f.a_2(35F, stoneFrame.h() + (stoneFrame.E() - scene.largeFont.d()) * 0.5F, scene.largeFont, String.valueOf(Session.profile.stones), 20, new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 100F, 0.0F, org.andengine.d.a_2.CENTER), e);
        stoneCount.a(textColor);
        stoneFrame.c(stoneCount);
        stoneFrame.a(false);
        region = (org.andengine.opengl.c.c.b) scene.regions.get("khung_vang");
        // The gold frame shares the stone frame's x and sits 2 units below it.
        goldFrame = new org.andengine.c.e.f(stoneFrame.g(), stoneFrame.h() + stoneFrame.E() + 2.0F, region, e);
        c(goldFrame);
        // goldCount reuses stoneCount's x so the two numbers line up.
        goldCount = new org.andengine.c.f.a_2(stoneCount.g(), (goldFrame.E() - scene.largeFont.d()) * 0.5F, scene.largeFont, String.valueOf(Session.profile.gold), 20, new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 100F, 0.0F, org.andengine.d.a_2.CENTER), e);
        goldCount.a(textColor);
        goldFrame.c(goldCount);
        goldFrame.a(false);
    }

    public final void refreshCounts() {
        // Gold shown is the profile balance minus the left panel's offer, plus the right panel's
        // offer only once gameState.finished is set. For example, 1000 held, 200 offered and 50
        // from the partner show 800 before finishing and 850 after.
        long l = (Session.profile.gold - tradeScene.leftOfferPanel.panel.getGoldCount()) + (tradeScene.gameState.finished ? tradeScene.rightOfferPanel.panel.getGoldCount() : 0L);
        // Stones follow the same rule, using the gem counts of the two panels.
        long l2 = (Session.profile.stones - tradeScene.leftOfferPanel.panel.getGemCount()) + (tradeScene.gameState.finished ? tradeScene.rightOfferPanel.panel.getGemCount() : 0L);
        goldCount.a(String.valueOf(l));
        stoneCount.a(String.valueOf(l2));
    }

    public final void pauseUpdates() {
        paused = true;
    }

    public final void resumeUpdates() {
        paused = false;
    }
}
