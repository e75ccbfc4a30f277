package vn.me.magestrike.exchange;

import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Note;
import vn.me.magestrike.model.PlayerData;

/**
 * A list row for one Note. The "sender" label shows the note's title, "title" shows its tag, and
 * "content" shows its date text.
 */
final class MailItemView extends ScrollContainer {

	private Note mailData;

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
			float pW, float pH, VertexBufferObjectManager pVBO) {
		super(pX, pY, pW, pH, pVBO);
		this.host = SocialScene;
		
		final VertexBufferObjectManager engine = this.host.activity.getVertexBufferObjectManager();
		
		ITextureRegion bgRegion = (ITextureRegion) this.host.regions.get("bg_item");
		this.background = new ButtonSprite(centerX(bgRegion.getWidth()), centerY(bgRegion.getHeight()), bgRegion, engine);
		attachChild(this.background);
		
		ITextureRegion region = (ITextureRegion) this.host.regions.get("bg_item_click");
		this.backgroundClick = new ButtonSprite(centerX(region.getWidth()), centerY(region.getHeight()), region, engine);
		attachChild(this.backgroundClick);
		this.backgroundClick.setVisible(false);
		
		region = (ITextureRegion) this.host.regions.get("icon_mail_unread");
		this.iconMail = new ButtonSprite(8.0f, centerY(region.getHeight()), region, engine);
		// Seeded as unread to match the unread icon just set, so a first setReadState(false) skips
		// the region swap.
		this.iconMail.setUserData(Boolean.valueOf(false));
		attachChild(this.iconMail);
		
		// The text column starts 10 px to the right of the mail icon's right edge.
		float textStartX = 10.0f + (this.iconMail.getX() + this.iconMail.getWidth());
		
		this.sender = new TextLabel(textStartX, 10.0f, this.host.itemFrame.getWidth(),
				this.host.titleFont.getLineHeight(), this.host.titleFont, "", 30, new TextOptions(), engine);
		this.sender.setColor(this.host.titleColor);
		attachChild(this.sender);
		
		this.title = new TextLabel(textStartX, 35.0f, bgRegion.getWidth() - textStartX - 10.0f,
				this.host.titleFont.getLineHeight(), this.host.titleFont, "", 30, new TextOptions(), engine);
		this.title.setColor(this.host.titleColor);
		attachChild(this.title);

		this.content = new TextLabel(textStartX, 65.0f, bgRegion.getWidth(),
				this.host.titleFont.getLineHeight(), this.host.textFont, "", 20, new TextOptions(), engine);
		this.content.setColor(new Color(0.27450982f, 0.74509805f, 0.78431374f));
		attachChild(this.content);
		
		region = (ITextureRegion) this.host.regions.get("icon_unread_count");
		// Puts the badge 5 px in from the top-right corner of the background.
		this.unreadBadge = new ButtonSprite(this.background.getX() + bgRegion.getWidth() - 5.0f - region.getWidth(), this.background.getY() + 5.0f, region, engine);
		this.unreadBadge.setVisible(false);
		attachChild(this.unreadBadge);
		
		this.unreadCount = new TextLabel(this.unreadBadge.getX(), this.unreadBadge.getY(),
				60.0f, this.host.titleFont.getLineHeight(),
				this.host.titleFont, "", 10, new TextOptions(), engine);
		this.unreadCount.setColor(this.host.titleColor);
		this.unreadCount.setVisible(false);
		attachChild(this.unreadCount);
	}
	
	/**
	 * Centres against host.itemFrame's width, not this container's own width.
	 */
	private float centerX(float width) {
		return (this.host.itemFrame.getWidth() - width) * 0.5f;
	}
	
	private float centerY(float height) {
		return (mHeight - height) * 0.5f;
	}
	
	/**
	 * Prefers the receiver when it is a real other user, meaning not -1, 0 or the local user id.
	 * Otherwise it falls back to the sender, named from the note's title. Returns null when
	 * neither qualifies. Requires a note to have been bound.
	 */
	public PlayerData toPlayerInfo() {
		PlayerData info = null;
		if (this.mailData.receiverId != -1 && this.mailData.receiverId != 0 && this.mailData.receiverId != Session.profile.id) {
			info = new PlayerData();
			info.id = this.mailData.receiverId;
			info.displayName = this.mailData.receiverName;
		} else if (this.mailData.senderId != -1 && this.mailData.senderId != 0 && this.mailData.senderId != Session.profile.id) {
			info = new PlayerData();
			info.id = this.mailData.senderId;
			info.userName = this.mailData.title;
			info.displayName = this.mailData.title;
		}
		return info;
	}

	public Note getMailData() {
		return this.mailData;
	}
	
	/**
	 * A null note only clears the stored reference; the labels and badge keep what they last
	 * showed.
	 */
	public void bindMail(Note mailData) {
		this.mailData = mailData;
		if (mailData != null) {
			this.sender.setText(mailData.title);
			// Tags over 21 characters are cut to 19 plus "..". A 25-character tag shows as 21
			// characters; a tag of exactly 21 stays whole.
			if (mailData.tag.length() > 21) {
				this.title.setText(mailData.tag.subSequence(0, 19) + "..");
			} else {
				this.title.setText(mailData.tag);
			}
			this.content.setText(mailData.dateText);
			// Right-aligns the date 10 px inside the background. This must follow setText so the
			// width reflects the new text.
			this.content.setPosition(background.getWidth() - 10.0f - content.getWidth(), content.getY());
			
			// version serves as the unread count; zero or below counts as read.
			setReadState(mailData.version <= 0);
			
			if(mailData.version > 0) {
				// Show unread count 
				this.unreadCount.setText(String.valueOf(mailData.version));
				this.unreadCount.setPosition(this.unreadBadge.getX() + (this.unreadBadge.getWidth() - this.unreadCount.getWidth()) * 0.5f, 
						this.unreadBadge.getY() + (this.unreadBadge.getWidth() - this.unreadCount.getHeight()) * 0.5f);
				this.unreadBadge.setVisible(true);
				this.unreadCount.setVisible(true);
			} else {
				this.unreadBadge.setVisible(false);
				this.unreadCount.setVisible(false);
			}
		}
	}
	
	public void setClickVisible(boolean clickVisible) {
		this.backgroundClick.setVisible(clickVisible);
	}
	
	public void setReadState(boolean isRead) {
		// Swaps the icon region only when the read state changes; a null userData forces the swap.
		if(this.iconMail.getUserData() == null ||  ((Boolean)this.iconMail.getUserData()).booleanValue() != isRead) {
			if(isRead) {
				this.iconMail.updateRegion((ITextureRegion)this.host.regions.get("icon_mail_read"));
			} else {
				this.iconMail.updateRegion((ITextureRegion)this.host.regions.get("icon_mail_unread"));
			}
			
			this.iconMail.setUserData(Boolean.valueOf(isRead));
		}
	}
}
