/*
 * Builds the waiting room's bet display as children of this entity: a pressable frame, a coin
 * count text and a two-frame icon. updateDisplay reads tier and coins from activity.playerState,
 * picks the icon frame, writes the count, then centres the icon and text vertically in the box.
 * BetToggleListener and the activity's message handler call updateDisplay again after changes.
 * betToggled is shared with BetToggleListener, which flips it on each press.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.c.f.d;
import org.andengine.d.d.a;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.c.c.f;
import org.andengine.opengl.d.e;

import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.ui.TruncatedText;

final class BetPanel extends org.andengine.c.a_2 {
	public TextButton betBox;
	public float boxWidth, boxHeight;
	public org.andengine.c.f.a_2 betText;
	public i goldIcon;

	final WaitingActivity activity;
	boolean betToggled = false;

	public BetPanel(WaitingActivity activity, e vbom) {
		super();
		this.activity = activity;
		// The box width is the frame region's width plus 20 in fullscreen. For example, a 100-wide
		// region gives 120, or stays 100 otherwise. The height always equals the region's height.
		b bet_region = (b) activity.textureRegions.get("khung_muc_cuoc");
		float w = bet_region.d();
		this.boxWidth = w + (DisplayState.fullscreen ? 20 : 0);
		this.boxHeight = bet_region.e();

		betBox = new BetButton(this, boxWidth, boxHeight, new f(activity.waitingAtlasTexture,
			(b) activity.textureRegions.get("khung_muc_cuoc"),
			(b) activity.textureRegions.get("khung_muc_cuoc_click")), activity.bodyFont, "", vbom,
			new BetToggleListener(this, activity), activity);
		betBox.a(new a(0.9647059F, 0.9647059F, 0.7254902F));
		// In premium rooms betBox is not passed to c() or to scene.a().
		if (!activity.premium) {
			c(betBox);
			activity.scene.a((org.andengine.c.c.e) betBox);
		}

		// The y value centres the font's d() inside the box height. For example, a box 40 high and
		// a d() of 20 give (40 - 20) * 0.5 = 10.
		betText = new TruncatedText(0.0F, (boxHeight - activity.bodyFont.d()) * 0.5F, activity.bodyFont, "0", 15, new d(
			org.andengine.d.a_2.LEFT), vbom);
		betText.a(0.9647059F, 0.9647059F, 0.7254902F);
		betText.a(org.andengine.c.f.e.WORDS);
		c(betText);

		b goldRegion = (b) activity.textureRegions.get("vang");
		b stoneRegion = (b) activity.textureRegions.get("da");
		// The icon's two regions are passed as "vang" then "da", so frame 0 is vang and frame 1 is
		// da. updateDisplay chooses between them.
		goldIcon = new i(0, 0, new f(goldRegion.a(), goldRegion, stoneRegion), vbom);
		c(goldIcon);

		// This call must come last, because it reads betBox, betText and goldIcon, which are all
		// created above.
		updateDisplay();
	}

	public final void updateDisplay() {
		// Frame 0 is used when tier is 1 or coins are 0. For example, tier 0 with 500 coins
		// selects frame 1, and tier 2 with 0 coins selects frame 0.
		if (activity.playerState.tier == 1 || activity.playerState.coins == 0) {
			goldIcon.c(0);
		} else {
			goldIcon.c(1);
		}
		betText.a(String.valueOf(activity.playerState.coins));
		// Both children are centred by halving the difference of E() values. For example, a box
		// E() of 40 and an icon E() of 20 place the icon at y 10. The text then sits 4 past
		// goldIcon.g() + goldIcon.D().
		goldIcon.a(50, (betBox.E() - goldIcon.E()) * 0.5F);
		betText.a(goldIcon.g() + goldIcon.D() + 4F, (betBox.E() - betText.E()) * 0.5F);
	}
}
