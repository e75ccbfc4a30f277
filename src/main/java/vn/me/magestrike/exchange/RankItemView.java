package vn.me.magestrike.exchange;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.PlayerData;

/**
 * A row for one ranked player. It shows a cup chosen by list position, the name, and a value line
 * picked by rankType. A join button appears when the row is selected and belongs to another
 * player.
 */
final class RankItemView extends ScrollContainer {
	
	private PlayerData rankData;
	
	final SocialScene host;

	private ButtonSprite background;
	private ButtonSprite backgroundClick;
	private ButtonSprite cupIcon;
	private TextLabel nameText;
	private TextLabel valueText;
	private Button2 joinButton;
	
	private byte rankType;
		
	public RankItemView(final SocialScene SocialScene, byte rankType, float pX, float pY,
			float pW, float pH, VertexBufferObjectManager pVBO) {
		super(pX, pY, pW, pH, pVBO);
		this.host = SocialScene;
		this.rankType = rankType;
		final VertexBufferObjectManager engine = this.host.activity.getVertexBufferObjectManager();
		
		ITextureRegion region = (ITextureRegion) this.host.regions.get("bg_item");
		this.background = new ButtonSprite(centerX(region.getWidth()), centerY(region.getHeight()), region, engine);
		attachChild(this.background);
		
		ITextureRegion clickRegion = (ITextureRegion) this.host.regions.get("bg_item_click");
		this.backgroundClick = new ButtonSprite(centerX(clickRegion.getWidth()), centerY(clickRegion.getHeight()), clickRegion, engine);
		attachChild(this.backgroundClick);
		this.backgroundClick.setVisible(false);
		
		region = (ITextureRegion) this.host.regions.get("cup_da");
		// Placeholder cup; bindRank replaces it by position.
		this.cupIcon = new ButtonSprite(5.0f, centerY(region.getHeight()), region, engine);
		attachChild(this.cupIcon);
		
		float textStartX = 8.0f + (this.cupIcon.getX() + this.cupIcon.getWidth());
		this.nameText = new TextLabel(textStartX, 20.0f, this.host.itemFrame.getWidth(),
				this.host.titleFont.getLineHeight(), this.host.titleFont, "", 30, new TextOptions(), engine);
		this.nameText.setColor(this.host.titleColor);
		attachChild(this.nameText);
		
		this.valueText = new TextLabel(textStartX, 50.0f, this.host.itemFrame.getWidth(),
				this.host.titleFont.getLineHeight(), this.host.textFont, "", 20, new TextOptions(), engine);
		this.valueText.setColor(this.host.valueColor);
		attachChild(this.valueText);
		
		region = (ITextureRegion) this.host.regions.get("choi_cung");
		// Right-aligns the join button 5 px inside the width of bg_item_click.
		this.joinButton = new Button2(clickRegion.getWidth() - region.getWidth() - 5.0f,
				centerY(region.getHeight()), region,
				(ITextureRegion) this.host.regions.get("choi_cung_click"), engine);
		attachChild(this.joinButton);
		this.joinButton.setVisible(false);
		
		TextLabel buttonText = new TextLabel(0f, 0f, region.getWidth(), region.getHeight(), this.host.textFont,
				this.host.activity.getString(R.string.social_join_room), 15, new TextOptions(HorizontalAlign.CENTER), engine);
		// Wraps at half the button width, so the label may span lines. The centring below uses the
		// measured size after wrapping.
		buttonText.setAutoWrapWidth(region.getWidth() * 0.5f);
		buttonText.setAutoWrap(AutoWrap.WORDS);
		buttonText.setColor(this.host.buttonTextColor);
		buttonText.setPosition((region.getWidth() - buttonText.getTextWidth()) * 0.5f - 3.0f, (region.getHeight() - buttonText.getTextHeight()) * 0.5f);
		this.joinButton.attachChild(buttonText);
	}
	
	private float centerX(float width) {
		return (this.host.itemFrame.getWidth() - width) * 0.5f;
	}
	
	private float centerY(float height) {
		return (mHeight - height) * 0.5f;
	}
	
	public PlayerData getRankData() {
		return this.rankData;
	}
	
	public void bindRank(PlayerData rankData, int position) {
		this.rankData = rankData;
		if (rankData != null) {
			this.nameText.setText(rankData.displayName);
			// Type 4 shows gold, 3 stone, 2 win rate, and anything else the level.
			if(this.rankType == 4) {
				this.valueText.setText(this.host.activity.getString(R.string.social_ranking_gold, String.valueOf(rankData.gold)));
			} else if(this.rankType == 3) {
				this.valueText.setText(this.host.activity.getString(R.string.social_ranking_stone, String.valueOf(rankData.stone)));
			} else if(this.rankType == 2) {
				// String.format follows the default locale, which may write a decimal comma; it is
				// turned into a dot. For example, 53.456 gives "53.46", and "%" is added after the
				// string lookup.
				String winRate = String.format("%.2f", rankData.winRate).replace(",", ".");
				this.valueText.setText(this.host.activity.getString(R.string.win_rate, winRate) + "%");
			} else {
				this.valueText.setText(this.host.activity.getString(R.string.level) + " " + rankData.levelInfo.level);
			}
				
			// position is the zero-based list index: the first three rows get cup_vang, cup_bac
			// and cup_dong, and the rest cup_da.
			if(position == 0) {
				cupIcon.updateRegion((ITextureRegion) this.host.regions.get("cup_vang"));
			} else if(position == 1) {
				cupIcon.updateRegion((ITextureRegion) this.host.regions.get("cup_bac"));
			} else if(position == 2) {
				cupIcon.updateRegion((ITextureRegion) this.host.regions.get("cup_dong"));
			} else {
				cupIcon.updateRegion((ITextureRegion) this.host.regions.get("cup_da"));
			}
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, float touchX,
			float touchY) {
		boolean handelled = true;
		// Only tab 2 reacts. On other tabs the touch is still reported as handled, with no action.
		if(this.host.currentTab == 2) {
			// A hit on the join button for another player only plays the fade effects on down and
			// up. Any other touch goes to ScrollContainer.
			if (touchX >= this.joinButton.getX() && touchX <= this.joinButton.getX() + this.joinButton.getWidth() &&
					touchY >= this.joinButton.getY() && touchY <= this.joinButton.getY() + this.joinButton.getHeight() &&
					this.rankData != null && this.rankData.id != Session.profile.id) {
				if(touchEvent.isActionDown()) {
					joinButton.clearEntityModifiers();
					this.host.fadeInEffect.reset();
					this.joinButton.registerEntityModifier(this.host.fadeInEffect);
				} else if(touchEvent.isActionUp()) {
					joinButton.clearEntityModifiers();
					this.host.fadeOutEffect.reset();
					this.joinButton.registerEntityModifier(this.host.fadeOutEffect);
				}
			} else {
				handelled = super.onAreaTouched(touchEvent, touchX, touchY);
			}
		}
		return handelled;
	}
	
	public void setSelected(boolean selected) {
		setSelectedState(selected);
	}
	
	public void setSelectedState(boolean selected) {
		this.backgroundClick.setVisible(selected);
		// Same rule as the touch hit test: the button is never shown on the local user's own row
		// or on an unbound row.
		this.joinButton.setVisible(selected && this.rankData != null && this.rankData.id != Session.profile.id);
	}
}
