/*
 * Puts two text objects on the panel, both using the owning SocialScene's fonts and colours, and
 * lets callers change the first one's string and pass a flag to the second through setKeyword.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.R;

/**
 * Stands in the list area when it is empty: a message and, optionally, the hint to search for
 * friends.
 */
final class FriendSearchPanel extends org.andengine.c.e.f {
	final SocialScene owner;
	private final org.andengine.c.f.a_2 keywordText;
	private final org.andengine.c.f.a_2 hintText;

	FriendSearchPanel(SocialScene owner, float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.e vbo) {
		super(x, y, region, vbo);
		this.owner = owner;
		keywordText = new org.andengine.c.f.a_2(10.0F, 10.0F, owner.titleFont, "", 100, vbo);
		keywordText.a(owner.colorCream);
		c(keywordText);
		// The hint sits below the keyword text: its y is 20 plus titleFont.d(), against the
		// keyword's fixed y of 10.
		hintText = new org.andengine.c.f.a_2(10.0F, 20.0F + owner.titleFont.d(), owner.bodyFont,
				owner.activity.getString(R.string.friend_hint), 100, vbo);
		hintText.a(owner.colorTeal);
		c(hintText);
	}

	public final void setKeyword(String text) {
		// Always passes true for showHint.
		setKeyword(text, true);
	}

	public final void setKeyword(String text, boolean showHint) {
		keywordText.a(text);
		hintText.a(showHint);
	}
}
