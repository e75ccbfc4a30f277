/*
 * Boss entry dialog built on MessageDialog, gated on passportOwned, which callers set through
 * setPassportOwned before calling show(). With a passport, show() offers the passport and maybe
 * buttons and a two-part intro text. Without one, it offers only the confirm button with a go-back
 * label. BossIntroClickListener handles both extra buttons and sets joinPending, which show()
 * clears and getJoinPending reports. show and hide are synchronized and print any exception
 * instead of throwing it.
 */
package vn.me.magestrike.ui;

import java.util.ArrayList;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.util.AppUtils;

public final class BossIntroScene extends MessageDialog {
	private boolean passportOwned;
	boolean joinPending;
	TextButton passportButton, maybeButton;
	/**
	 * Both extra buttons share this listener. As a field initializer it is assigned as soon as
	 * super() returns, so it is already non-null when the constructor body passes it to the
	 * buttons.
	 */
	private org.andengine.c.e.d clickListener = new BossIntroClickListener(this);
	
	public BossIntroScene(BaseGameActivity activity, org.andengine.c.c.b engine, a_2 font, String tag, org.andengine.opengl.c.c.b bg, org.andengine.opengl.c.c.b top, org.andengine.opengl.c.c.b buttons_top, org.andengine.opengl.c.c.b buttons_bot, org.andengine.opengl.c.c.b okButton, org.andengine.opengl.c.c.b popupSelectTexture, org.andengine.opengl.c.c.b cursorTexture) {
		super(activity, engine, font, tag, bg, top, buttons_top, popupSelectTexture, cursorTexture);
		confirmButton.a(false);
		messageText.a(org.andengine.d.a_2.LEFT);
		this.selectItem(buttons_top, -50);
		// The two extra buttons mirror around ow. The passport button's first argument is ow - 190
		// and the maybe button's is ow + 10, each followed by 180. With ow at 400 they start at
		// 210 and 410, with 20 between them.
		float ow = confirmButton.g() + confirmButton.D()*0.5f;
		org.andengine.d.d.a color = new org.andengine.d.d.a(0.98f,0.878f,0.682f);
		passportButton = new TextButton(ow - 10 - 180, confirmButton.h(), 180, buttons_bot.e(), new org.andengine.opengl.c.c.f(buttons_bot.a(), buttons_bot, okButton, okButton), font, activity.getString(R.string.boss_intro_show_passport) , 20, this.K(), clickListener);
		passportButton.a(color);
		passportButton.a(false);
		c(passportButton);
		maybeButton = new TextButton(10 + ow, confirmButton.h(), 180, buttons_bot.e(), new org.andengine.opengl.c.c.f(buttons_bot.a(), buttons_bot, okButton, okButton), font, activity.getString(R.string.boss_intro_maybe) , 20, this.K(), clickListener);
		maybeButton.a(color);
		maybeButton.a(false);
		c(maybeButton);
	}
	
	public final synchronized void hide(org.andengine.c.c.b engine) {
		try {
			c(true);
			a(false);
			engine.b((org.andengine.c.c.e) this);
			engine.b((org.andengine.c.c.e) confirmButton);
			engine.b((org.andengine.c.c.e) passportButton);
			engine.b((org.andengine.c.c.e) maybeButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final synchronized void show(org.andengine.c.c.b engine) {
		try {
			c(false);
			a(true);
			engine.b((org.andengine.c.c.e) this);
			engine.a((org.andengine.c.c.e) this);
			joinPending = false;
			if (passportOwned) {
				confirmButton.a(false);
				
				passportButton.a(true);
				engine.a((org.andengine.c.c.e) passportButton);
				maybeButton.a(true);
				engine.a((org.andengine.c.c.e) maybeButton);
				
				// Both strings are wrapped to messageText's T() here, so the line breaks are fixed
				// in the text. Every line of boss_intro_1 ends in a newline, and so does every
				// line of boss_intro_2 except its last. For example, 2 plus 3 lines are joined
				// with 4 newlines.
				StringBuffer sb = new StringBuffer();
				float width = messageText.T();
				ArrayList<CharSequence> list = new ArrayList<CharSequence>();
				AppUtils.wrapText(messageText.A(), context.getText(R.string.boss_intro_1), list, width);
				for (CharSequence seq: list) sb.append(seq).append("\n");
				list.clear();
				AppUtils.wrapText(messageText.A(), context.getText(R.string.boss_intro_2), list, width);
				// Assumes boss_intro_2 wraps to at least one line, since the last line is read at
				// lim - 1.
				int lim = list.size();
				for (int i = 0; i < lim - 1; i++) {
					sb.append(list.get(i)).append("\n");
				}
				sb.append(list.get(lim - 1));
				
				if (!DisplayState.fullscreen) {
					messageText.l(-5);
				} else {
					messageText.l(5);
				}
				// The text is already broken into lines, so NONE is used here where the other
				// layouts use WORDS.
				messageText.a(org.andengine.c.f.e.NONE);
				this.setMessage(sb.toString());
				passportButton.setText(context.getString(R.string.boss_intro_show_passport));
				maybeButton.setText(context.getString(R.string.boss_intro_maybe));
			} else {
				// Without a passport only the go-back button is offered.
				passportButton.a(false);
				maybeButton.a(false);
				scene.b((org.andengine.c.c.e) passportButton);
				scene.b((org.andengine.c.c.e) maybeButton);

				messageText.a(org.andengine.c.f.e.WORDS);
				if (!DisplayState.fullscreen) {
					messageText.l(0);
				} else {
					messageText.l(5);
				}
				confirmButton.a(true);
				scene.b((org.andengine.c.c.e) confirmButton);
				scene.a((org.andengine.c.c.e) confirmButton);
				confirmButton.setText(context.getString(R.string.boss_go_back));
				this.setMessage(context.getString(R.string.boss_can_not_join));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean getJoinPending() {
		return joinPending;
	}
	
	public final boolean getPassportOwned() {
		return passportOwned;
	}
	
	public final void setPassportOwned(boolean passportOwned) {
		this.passportOwned = passportOwned;
	}
}
