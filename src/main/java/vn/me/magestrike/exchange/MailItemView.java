/*
 * Builds one row of a mail list from the regions, fonts and colours held by the SocialScene host.
 * The constructor creates every sprite and label once, and bindMail then fills them from a Note.
 * toPlayerInfo turns the same Note into a PlayerData for the other party, so bindMail has to run
 * with a non-null Note before toPlayerInfo is called. The icon carries a Boolean read flag, which
 * lets setReadState skip the region swap when nothing changed.
 */
package vn.me.magestrike.exchange;

import org.andengine.opengl.c.c.b;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Note;
import vn.me.magestrike.model.PlayerData;

final class MailItemView extends ScrollContainer {

	/**
	 * Null until bindMail runs; a later bindMail(null) stores null but leaves the labels showing
	 * the previous Note.
	 */
	private Note mailData;

	/**
	 * Supplies the regions, fonts and colours, and the listFrame that centerX measures against.
	 */
	final SocialScene host;

	private ButtonSprite background;
	private ButtonSprite backgroundClick;
	private ButtonSprite iconMail;
	private TextLabel sender;
	private TextLabel title;
	private TextLabel content;
	private ButtonSprite unreadBadge;
	private TextLabel unreadCount;
	
	public MailItemView(final SocialScene SocialScene, float pX, float pY,
			float pW, float pH, org.andengine.opengl.d.e pVBO) {
		super(pX, pY, pW, pH, pVBO);
		this.host = SocialScene;
		
		// Children are built with host.activity.h(); the pVBO argument only goes to the
		// superclass.
		final org.andengine.opengl.d.e engine = this.host.activity.h();
		
		b bgRegion = (b) this.host.regions.get("bg_item");
		this.background = new ButtonSprite(centerX(bgRegion.d()), centerY(bgRegion.e()), bgRegion, engine);
		c(this.background);
		
		b region = (b) this.host.regions.get("bg_item_click");
		this.backgroundClick = new ButtonSprite(centerX(region.d()), centerY(region.e()), region, engine);
		c(this.backgroundClick);
		this.backgroundClick.a(false);
		
		region = (b) this.host.regions.get("icon_mail_unread");
		this.iconMail = new ButtonSprite(8.0f, centerY(region.e()), region, engine);
		// Seeds the icon with Boolean false, the same value setReadState stores alongside the
		// unread region it starts with.
		this.iconMail.a((Object) Boolean.valueOf(false));
		c(this.iconMail);
		
		// Text begins 10 past iconMail.g() + iconMail.D(): with the icon at 8 and a D() of 40,
		// that is 58.
		float textStartX = 10.0f + (this.iconMail.g() + this.iconMail.D());
		
		this.sender = new TextLabel(textStartX, 10.0f, this.host.listFrame.D(),
				this.host.titleFont.d(), this.host.titleFont, "", 30, new org.andengine.c.f.d(), engine);
		this.sender.a(this.host.colorCream);
		c(this.sender);
		
		// Width is bgRegion.d() less textStartX less 10, for example 400 − 58 − 10 = 332.
		this.title = new TextLabel(textStartX, 35.0f, bgRegion.d() - textStartX - 10.0f,
				this.host.titleFont.d(), this.host.titleFont, "", 30, new org.andengine.c.f.d(), engine);
		this.title.a(this.host.colorCream);
		c(this.title);

		this.content = new TextLabel(textStartX, 65.0f, bgRegion.d(),
				this.host.titleFont.d(), this.host.bodyFont, "", 20, new org.andengine.c.f.d(), engine);
		this.content.a(new org.andengine.d.d.a(0.27450982f, 0.74509805f, 0.78431374f));
		c(this.content);
		
		region = (b) this.host.regions.get("icon_unread_count");
		// Inset 5 from the far edge of background.g() + bgRegion.d() and 5 below background.h();
		// stays hidden until bindMail sees a positive version.
		this.unreadBadge = new ButtonSprite(this.background.g() + bgRegion.d() - 5.0f - region.d(), this.background.h() + 5.0f, region, engine);
		this.unreadBadge.a(false);
		c(this.unreadBadge);
		
		this.unreadCount = new TextLabel(this.unreadBadge.g(), this.unreadBadge.h(),
				60.0f, this.host.titleFont.d(),
				this.host.titleFont, "", 10, new org.andengine.c.f.d(), engine);
		this.unreadCount.a(this.host.colorCream);
		this.unreadCount.a(false);
		c(this.unreadCount);
	}
	
	/**
	 * Centres against host.listFrame's width, not this container's own width.
	 */
	private float centerX(float width) {
		return (this.host.listFrame.D() - width) * 0.5f;
	}
	
	private float centerY(float height) {
		// Halves the gap between this container's C and the given value: C 100 and 80 give 10.
		return (C - height) * 0.5f;
	}
	
	/**
	 * Prefers priority over author as the other party's id, skipping -1, 0 and the signed-in
	 * profile's id. The priority path fills only displayName, while the author path also sets
	 * userName. Returns null when neither id qualifies.
	 */
	public PlayerData toPlayerInfo() {
		PlayerData info = null;
		if (this.mailData.priority != -1 && this.mailData.priority != 0 && this.mailData.priority != Session.profile.id) {
			info = new PlayerData();
			info.id = this.mailData.priority;
			info.displayName = this.mailData.title;
		} else if (this.mailData.author != -1 && this.mailData.author != 0 && this.mailData.author != Session.profile.id) {
			info = new PlayerData();
			info.id = this.mailData.author;
			info.userName = this.mailData.title;
			info.displayName = this.mailData.title;
		}
		return info;
	}

	public Note getMailData() {
		return this.mailData;
	}
	
	public void bindMail(Note mailData) {
		this.mailData = mailData;
		if (mailData != null) {
			this.sender.a(mailData.title);
			// A tag longer than 21 characters keeps its first 19 plus "..", so a 25-character tag
			// shows as 21; a tag of exactly 21 is kept whole.
			if (mailData.tag.length() > 21) {
				this.title.a(mailData.tag.subSequence(0, 19) + "..");
			} else {
				this.title.a(mailData.tag);
			}
			this.content.a(mailData.dateText);
			// Runs after the text is set so that content.D() matches the new string; it moves the
			// label to 10 short of background.D() and keeps its h().
			this.content.a(background.D() - 10.0f - content.D(), content.h());
			
			// A version of zero or below counts as read; a positive version is also the number
			// shown in the badge.
			setReadState(mailData.version <= 0);
			
			if(mailData.version > 0) {
				// Show unread count 
				this.unreadCount.a(String.valueOf(mailData.version));
				// Centres the count on the badge: a badge at 300 with D() 30 and a label D() of 10
				// puts it at 310.
				this.unreadCount.a(this.unreadBadge.g() + (this.unreadBadge.D() - this.unreadCount.D()) * 0.5f, 
						this.unreadBadge.h() + (this.unreadBadge.D() - this.unreadCount.E()) * 0.5f);
				this.unreadBadge.a(true);
				this.unreadCount.a(true);
			} else {
				this.unreadBadge.a(false);
				this.unreadCount.a(false);
			}
		}
	}
	
	public void setClickVisible(boolean clickVisible) {
		this.backgroundClick.a(clickVisible);
	}
	
	public void setReadState(boolean isRead) {
		// Swaps the region only when iconMail.y() is null or differs from isRead, then stores the
		// new flag.
		if(this.iconMail.y() == null ||  ((Boolean)this.iconMail.y()).booleanValue() != isRead) {
			if(isRead) {
				this.iconMail.updateRegion((b)this.host.regions.get("icon_mail_read"));
			} else {
				this.iconMail.updateRegion((b)this.host.regions.get("icon_mail_unread"));
			}
			
			this.iconMail.a((Object) Boolean.valueOf(isRead));
		}
	}
}
