/*
 * Builds one row of a ranking list, showing a cup by position, the player's name and one value
 * picked by rankType. A join button appears only while the row is selected and holds another
 * player. bindRank sets the data and setSelectedState reads it, so bind has to come first, as
 * RankListAdapter does. Touches are handled only when host.currentTab is 2: a touch on the visible
 * join button starts one of the host's fade effects, and any other touch goes to the superclass.
 */
package vn.me.magestrike.exchange;

import org.andengine.opengl.c.c.b;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.PlayerData;

final class RankItemView extends ScrollContainer {
	
	private PlayerData rankData;
	
	final SocialScene host;

	private ButtonSprite background;
	private ButtonSprite backgroundClick;
	private ButtonSprite cupIcon;
	private TextLabel nameText;
	private TextLabel valueText;
	private ButtonSprite joinButton;
	
	/**
	 * Fixed at construction. bindRank maps 4, 3 and 2 to gold, stones and win-rate text, and any
	 * other value to level text.
	 */
	private byte rankType;
	
	/**
	 * Written only by setSelectedState; the touch handler needs it before a touch counts as a
	 * join-button touch.
	 */
	private boolean selected;
		
	public RankItemView(final SocialScene SocialScene, byte rankType, float pX, float pY,
			float pW, float pH, org.andengine.opengl.d.e pVBO) {
		super(pX, pY, pW, pH, pVBO);
		this.host = SocialScene;
		this.rankType = rankType;
		final org.andengine.opengl.d.e engine = this.host.activity.h();
		
		b region = (b) this.host.regions.get("bg_item");
		this.background = new ButtonSprite(centerX(region.d()), centerY(region.e()), region, engine);
		c(this.background);
		
		b clickRegion = (b) this.host.regions.get("bg_item_click");
		this.backgroundClick = new ButtonSprite(centerX(clickRegion.d()), centerY(clickRegion.e()), clickRegion, engine);
		c(this.backgroundClick);
		this.backgroundClick.a(false);
		
		region = (b) this.host.regions.get("cup_da");
		// Starts as cup_da, the same region bindRank uses for positions past 2.
		this.cupIcon = new ButtonSprite(5.0f, centerY(region.e()), region, engine);
		c(this.cupIcon);
		
		float textStartX = 8.0f + (this.cupIcon.g() + this.cupIcon.D());
		this.nameText = new TextLabel(textStartX, 20.0f, this.host.listFrame.D(),
				this.host.titleFont.d(), this.host.titleFont, "", 30, new org.andengine.c.f.d(), engine);
		this.nameText.a(this.host.colorCream);
		c(this.nameText);
		
		this.valueText = new TextLabel(textStartX, 50.0f, this.host.listFrame.D(),
				this.host.titleFont.d(), this.host.bodyFont, "", 20, new org.andengine.c.f.d(), engine);
		this.valueText.a(this.host.colorTeal);
		c(this.valueText);
		
		region = (b) this.host.regions.get("choi_cung");
		// Right-aligned within clickRegion.d() with a 5 inset: 400 − 80 − 5 = 315.
		this.joinButton = new ButtonSprite(clickRegion.d() - region.d() - 5.0f,
				centerY(region.e()), region, engine);
		c(this.joinButton);
		this.joinButton.a(false);
		
		TextLabel buttonText = new TextLabel(0f, 0f, region.d(), region.e(), this.host.bodyFont,
				this.host.activity.getString(R.string.social_join_room), 15, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), engine);
		buttonText.m(region.d() * 0.5f);
		buttonText.a(org.andengine.c.f.e.WORDS);
		buttonText.a(this.host.colorGold);
		// Centres the caption within the region, shifted 3 to the left: a region d() of 120 and a
		// caption D() of 80 give 17.
		buttonText.a((region.d() - buttonText.D()) * 0.5f - 3.0f, (region.e() - buttonText.E()) * 0.5f);
		this.joinButton.c(buttonText);
	}
	
	private float centerX(float width) {
		return (this.host.listFrame.D() - width) * 0.5f;
	}
	
	private float centerY(float height) {
		return (C - height) * 0.5f;
	}
	
	public PlayerData getRankData() {
		return this.rankData;
	}
	
	public void bindRank(PlayerData rankData, int position) {
		this.rankData = rankData;
		if (rankData != null) {
			this.nameText.a(rankData.displayName);
			if(this.rankType == 4) {
				this.valueText.a(this.host.activity.getString(R.string.social_ranking_gold, String.valueOf(rankData.gold)));
			} else if(this.rankType == 3) {
				this.valueText.a(this.host.activity.getString(R.string.social_ranking_stone, String.valueOf(rankData.stones)));
			} else if(this.rankType == 2) {
				// Two decimals, with any comma turned into a period for locales that use a decimal
				// comma: 52.5 shows as "52.50" and then gets "%".
				String winRate = String.format("%.2f", rankData.ratio).replace(",", ".");
				this.valueText.a(this.host.activity.getString(R.string.win_rate, winRate) + "%");
			} else {
				this.valueText.a(this.host.activity.getString(R.string.level) + " " + rankData.selection.index);
			}
				
			// Positions 0, 1 and 2 get cup_vang, cup_bac and cup_dong; every later row falls back
			// to cup_da.
			if(position == 0) {
				cupIcon.updateRegion((b) this.host.regions.get("cup_vang"));
			} else if(position == 1) {
				cupIcon.updateRegion((b) this.host.regions.get("cup_bac"));
			} else if(position == 2) {
				cupIcon.updateRegion((b) this.host.regions.get("cup_dong"));
			} else {
				cupIcon.updateRegion((b) this.host.regions.get("cup_da"));
			}
		}
	}
	
	@Override
	public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX,
			float touchY) {
		// Starts true, so outside tab 2, and on join-button touches, true is returned without
		// calling super.
		boolean handelled = true;
		if(this.host.currentTab == 2) {
			// Uses the same guard as the button's visibility in setSelectedState, plus a hit test
			// against joinButton's g(), h(), D() and E().
			if (this.selected && touchX >= this.joinButton.g() && touchX <= this.joinButton.g() + this.joinButton.D() &&
					touchY >= this.joinButton.h() && touchY <= this.joinButton.h() + this.joinButton.E() &&
					this.rankData != null && this.rankData.id != Session.profile.id) {
				// A touch whose f() and g() are both false falls through with no effect but is
				// still reported as handled.
				if(touchEvent.f()) {
					joinButton.u();
					this.host.fadeInEffect.e();
					this.joinButton.a(this.host.fadeInEffect);
				} else if(touchEvent.g()) {
					joinButton.u();
					this.host.fadeOutEffect.e();
					this.joinButton.a(this.host.fadeOutEffect);
				}
			} else {
				handelled = super.a(touchEvent, touchX, touchY);
			}
		}
		return handelled;
	}
	
	public void setSelected(boolean selected) {
		setSelectedState(selected);
	}
	
	/**
	 * Reads rankData, so calling it before bindRank uses the previous row's data for the
	 * join-button check.
	 */
	public void setSelectedState(boolean selected) {
		this.selected = selected;
		this.backgroundClick.a(selected);
		this.joinButton.a(selected && this.rankData != null && this.rankData.id != Session.profile.id);
	}
}
