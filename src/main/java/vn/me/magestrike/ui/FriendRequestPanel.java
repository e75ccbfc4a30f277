/*
 * A panel for one pending friend request: the sender's name, an optional level line, the wrapped
 * request message, and accept and deny buttons. The constructor builds the children, attaches one
 * shared ButtonClickListener2 to both buttons and passes the panel to pScene.c. show fills the
 * texts from a Ranking and stores it in friend, which the click listener reads together with
 * listener to report the choice.
 */
package vn.me.magestrike.ui;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.andengine.c.f.a_2;

import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public final class FriendRequestPanel extends org.andengine.c.e.f {

	private org.andengine.c.f.a_2 nameText, levelText, messageText;
	/**
	 * Reused by show for the wrapped message lines; it is cleared and then replaced by what
	 * AppUtils.wrapText returns.
	 */
	private ArrayList messageLines = new ArrayList(1);
	/**
	 * Package-visible so ButtonClickListener2 can read listener, friend and both buttons.
	 */
	FriendActionListener listener;
	vn.me.magestrike.model.Ranking friend;
	TextButton acceptButton, denyButton;
	private org.andengine.c.e.d buttonListener = new ButtonClickListener2(this);
	private org.andengine.opengl.a.e textureManager;
	
	public FriendRequestPanel(ISimpleLayoutGameActivity pActivity, org.andengine.c.c.b pScene, org.andengine.opengl.c.c.b backgroundTexture, 
			org.andengine.opengl.c.c.c acceptRegion, 
			org.andengine.opengl.c.c.c denyRegion, 
			org.andengine.opengl.a.a_2 pTextureManager,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(120,
			  25,
			  280,
			  backgroundTexture.e(),
			  backgroundTexture, 
			  pVertexBufferObjectManager);
		this.textureManager = pTextureManager;
		
		this.nameText = new a_2(37, 60,
				pTextureManager, 
				"", 
				30, 
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), 
				pVertexBufferObjectManager);
		this.nameText.a(0.078431375f, 0.203921568f, 0.219607843f);
		this.c(nameText);

		this.levelText = new a_2(37, 0, 
				pTextureManager, 
				"", 
				20, 
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), 
				pVertexBufferObjectManager);
		this.levelText.a(0.078431375f, 0.203921568f, 0.219607843f);
		this.c(levelText);
		
		this.messageText = new a_2(37, 0, 
				pTextureManager, 
				"", 
				256, 
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), 
				pVertexBufferObjectManager);

		this.messageText.a(0.137254906f, 0.286274523f, 0.30588236f);
		this.c(messageText);
		
		float halfWidth = this.D() * 0.5f;
		// In fullscreen the buttons are 20 wider than acceptRegion.d(); accept sits at halfWidth -
		// 3 - buttonWidth and deny at halfWidth + 3.
		float buttonWidth = acceptRegion.d() + (vn.me.magestrike.config.DisplayState.fullscreen ? 20 : 0);
		
		acceptButton = new TextButton(halfWidth - 3 - buttonWidth, 
				315, 
				buttonWidth, 
				acceptRegion.e(), 
				acceptRegion, 
				pTextureManager, 
				pActivity.getString(vn.me.magestrike.R.string.social_accept_friend), 
				20, 
				pVertexBufferObjectManager, 
				buttonListener);
		acceptButton.a(new org.andengine.d.d.a(0.933333337f, 0.847058833f, 0.635294139f));
		
		// Outside fullscreen each button gets m(0.7f) and its label is set again with a().
		if (!vn.me.magestrike.config.DisplayState.fullscreen) {
			acceptButton.m(0.7f);
			acceptButton.a(pActivity.getString(vn.me.magestrike.R.string.social_accept_friend));
		}
		
		// buttonListener is passed both to the TextButton constructor and through a();
		// ButtonClickListener2 tells the buttons apart with equals.
		acceptButton.a(buttonListener);
		this.c(acceptButton);
		
		denyButton = new TextButton(3 + halfWidth, 
				acceptButton.h(), 
				buttonWidth, 
				acceptRegion.e(), 
				denyRegion, 
				pTextureManager, 
				pActivity.getString(vn.me.magestrike.R.string.social_deny_friend), 
				20, 
				pVertexBufferObjectManager, 
				buttonListener);
		denyButton.a(new org.andengine.d.d.a(0.933333337f, 0.847058833f, 0.635294139f));
		
		if (!vn.me.magestrike.config.DisplayState.fullscreen) {
			denyButton.m(0.7f);
			denyButton.a(pActivity.getString(vn.me.magestrike.R.string.social_deny_friend));
		}
		
		denyButton.a(buttonListener);
		this.c(denyButton);
		
		pScene.c(this);
	}
	
	/**
	 * After this, button clicks are ignored until setListener is called again.
	 */
	public final void clearListener() {
		this.listener = null;
	}
	
	public final void show(Context pActivity, org.andengine.c.c.b pScene, vn.me.magestrike.model.Ranking pFriend) {
	
		// A null friend hides the panel and leaves friend unchanged.
		if (pFriend == null) {
			this.a(false);
			return;
		} else {
			this.friend = pFriend;
		}
		
		this.nameText.a(friend.playerName);
		
		String requestMessage = pFriend.title;
		// An empty title shows no message and leaves messageLines untouched; otherwise each line
		// wrapped at a limit of 200 ends with a newline, so two lines become "line1\nline2\n".
		if (TextUtils.isEmpty(requestMessage)) {
			requestMessage = "";
		} else {
			messageLines.clear();
			messageLines = (ArrayList)vn.me.magestrike.util.AppUtils.wrapText(textureManager, requestMessage, messageLines, 200);
			StringBuffer sb = new StringBuffer();
			final int M = messageLines.size();
			for (int i = 0; i < M; i++) {
				sb.append((CharSequence)messageLines.get(i)).append("\n");
			}
			requestMessage = sb.toString();
		}

		this.messageText.a(requestMessage);
		
		// A score of -1 hides levelText and puts the message at nameText.h() + nameText.E() + 15;
		// otherwise levelText gets that sum with 5 instead of 15, and the message is placed 15
		// past levelText.
		if (pFriend.score != -1) {
			this.levelText.a(pActivity.getString(vn.me.magestrike.R.string.level) + " " + friend.score);
			this.levelText.a(this.nameText.g(), this.nameText.h() + this.nameText.E() + 5);
			this.levelText.a(true);
			this.messageText.a(nameText.g(), this.levelText.h() + this.levelText.E() + 15);
		} else {
			this.levelText.a(false);
			this.messageText.a(nameText.g(), this.nameText.h() + this.nameText.E() + 15);
		}
		
		// Each button gets pScene.b before pScene.a on every show, including repeat calls while
		// the panel is already shown; hide calls only pScene.b.
		pScene.b((org.andengine.c.c.e) acceptButton);
		pScene.b((org.andengine.c.c.e) denyButton);
		
		pScene.a((org.andengine.c.c.e) acceptButton);
		pScene.a((org.andengine.c.c.e) denyButton);
		
		// The modifier is built and applied only when c() is false; this.u() runs before the panel
		// receives it, and each child is given modifier.f() rather than modifier itself.
		if (!this.c()) {
			this.a(true);
			
			org.andengine.c.a.u modifier = new org.andengine.c.a.u(new org.andengine.c.a.a(0.3f, 0, 1));
			this.u();
			this.a(modifier);
			
			nameText.a(modifier.f());
			levelText.a(modifier.f());
			messageText.a(modifier.f());
			acceptButton.a(modifier.f());
			denyButton.a(modifier.f());
			
		}
	}
	
	/**
	 * Unlike show with a null friend, this also passes both buttons to pScene.b; friend and
	 * listener are kept.
	 */
	public final void hide(org.andengine.c.c.b pScene) {
		pScene.b((org.andengine.c.c.e) acceptButton);
		pScene.b((org.andengine.c.c.e) denyButton);
		this.a(false);
	}
	
	public final void setListener(FriendActionListener pListener) {
		this.listener = pListener;
	}
}
