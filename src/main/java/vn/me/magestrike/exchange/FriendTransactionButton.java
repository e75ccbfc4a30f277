package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.TextButton;

/**
 * The trade button of the friends tab, centred under the 292 wide character panel at x 100.
 */
final class FriendTransactionButton extends TextButton {
	final SocialScene owner;

	FriendTransactionButton(SocialScene owner, float y, float height, org.andengine.opengl.c.c.c region,
			org.andengine.opengl.a.a_2 font, CharSequence text, org.andengine.opengl.d.e vbo, org.andengine.c.e.d listener) {
		super(156.0F, y, 180.0F, height, region, font, text, 20, vbo, listener);
		this.owner = owner;
	}
}
