package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.TextButton;

/**
 * The add-friend button of the search tab. It is 180 wide, like the other action buttons.
 */
final class AddFriendButton extends TextButton {
	final SocialScene owner;

	AddFriendButton(SocialScene owner, float x, float y, float height, org.andengine.opengl.c.c.c region,
			org.andengine.opengl.a.a_2 font, CharSequence text, org.andengine.opengl.d.e vbo, org.andengine.c.e.d listener) {
		super(x, y, 180.0F, height, region, font, text, 20, vbo, listener);
		this.owner = owner;
	}
}
