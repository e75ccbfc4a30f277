package vn.me.magestrike.exchange;

import org.andengine.opengl.c.c.b;

import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.model.Ranking;

/**
 * A row for one friend or friend request: name and caption. A selected friend row shows a join
 * room button and a trade button.
 */
final class FriendItemView extends ScrollContainer {
	final SocialScene host;
	private Ranking friend;
	private ButtonSprite backgroundClick;
	private ButtonSprite joinButton;
	private ButtonSprite tradeButton;
	private TextLabel nameText;
	private TextLabel captionText;

	FriendItemView(SocialScene host, float x, float y, float width, float height, org.andengine.opengl.d.e vbo) {
		super(x, y, width, height, vbo);
		this.host = host;
		b region = (b) host.regions.get("bg_item");
		c(new ButtonSprite(0.0F, (C - region.e()) * 0.5F, region, vbo));
		region = (b) host.regions.get("bg_item_click");
		backgroundClick = new ButtonSprite(0.0F, (C - region.e()) * 0.5F, region, vbo);
		backgroundClick.a(false);
		c(backgroundClick);
		nameText = new TextLabel(10.0F, 10.0F, width, host.titleFont.d(), host.titleFont, "", 30, new org.andengine.c.f.d(), vbo);
		nameText.a(host.colorCream);
		c(nameText);
		captionText = new TextLabel(10.0F, 40.0F, width, host.titleFont.d(), host.bodyFont, "", 30, new org.andengine.c.f.d(), vbo);
		captionText.a(host.colorTeal);
		c(captionText);
		region = (b) host.regions.get("choi_cung");
		joinButton = new ButtonSprite(width - region.d() - 5.0F, (C - region.e()) * 0.5F, region, vbo);
		joinButton.a(false);
		c(joinButton);
		region = (b) host.regions.get("button_giao_dich");
		tradeButton = new ButtonSprite(joinButton.g() - region.d() - 5.0F, (C - region.e()) * 0.5F, region, vbo);
		tradeButton.a(false);
		c(tradeButton);
	}

	public final void bind(Ranking friend) {
		this.friend = friend;
		nameText.a(friend.playerName);
		captionText.a(friend.title == null ? "" : friend.title);
	}

	/**
	 * The buttons show only on a selected row of an accepted friend (tier 2).
	 */
	public final void refresh(boolean selected) {
		backgroundClick.a(selected);
		joinButton.a(selected && friend != null && friend.tier == 2);
		tradeButton.a(joinButton.c());
	}

	public final void reset() {
		refresh(false);
	}

	public final PlayerData getPlayer() {
		PlayerData player = new PlayerData();
		player.id = friend.rank;
		player.name = player.displayName = friend.playerName;
		player.avatar = friend.guild;
		return player;
	}

	public final PlayerData toPlayerData() {
		return getPlayer();
	}

	/**
	 * A release on a shown button joins the friend's room (2) or asks to trade (1); any other touch
	 * goes to the list.
	 */
	@Override
	public boolean a(org.andengine.input.a.a_2 event, float x, float y) {
		if (event.g() && joinButton.c() && joinButton.b(event.b(), event.c())) {
			SocialScene.onPlayerAction(host, getPlayer(), (byte) 2);
			return true;
		}
		if (event.g() && tradeButton.c() && tradeButton.b(event.b(), event.c())) {
			SocialScene.onPlayerAction(host, getPlayer(), (byte) 1);
			return true;
		}
		return super.a(event, x, y);
	}
}
