/*
 * Language picker over a dimmed backdrop, with one button for English and one for Vietnamese. Each
 * button's listener records languageCode, starts the shared ReleaseTouchOnFinish sequence and
 * notifies languageListener; that sequence's c then calls unregisterTouch. The constructor ends in
 * the same state unregisterTouch leaves, so registerTouch must be called to present the dialog. A
 * release or cancel outside the menu undoes it again.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;

public class LanguageSelectScene extends org.andengine.c.b.a {
	private org.andengine.c.e.f languageMenu;
	org.andengine.c.e.c englishButton, vietnameseButton;
	private org.andengine.c.c.b engine;
	protected String languageCode;
	/**
	 * Optional; both button listeners check it for null before calling it.
	 */
	VisibilityListener languageListener = null;
	
	public LanguageSelectScene(float pX, float pY, float pWidth, float pHeight, BaseGameActivity activity, org.andengine.c.c.b engine, a_2 font, org.andengine.opengl.c.c.b center, org.andengine.opengl.c.c.b englishButton, org.andengine.opengl.c.c.b englishPressed, org.andengine.opengl.c.c.b vietnameseButton, org.andengine.opengl.c.c.b vietnamesePressed) {
		// The backdrop always spans 0,0 with 800 by 480. pX, pY, pWidth and pHeight only place
		// languageMenu and the headings.
		super(0, 0, 800, 480, activity.h());
		a(0, 0, 0, 0.6f);
		
		languageMenu = new org.andengine.c.e.f(pX, pY, pWidth, pHeight, center, activity.h());
		c(languageMenu);
		org.andengine.c.f.a_2 heading1 = new org.andengine.c.f.a_2(pX, 120, font, activity.getString(R.string.select_language_eng), 100, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), activity.h());
		heading1.m(pWidth);
		heading1.a(org.andengine.c.f.e.WORDS);
		heading1.a(0.07f,0.168f,0.256f);
		c(heading1);
		// The second heading sits 1.1 times font.d() below the first, which is at 120.
		org.andengine.c.f.a_2 heading2 = new org.andengine.c.f.a_2(pX, 120 + font.d() * 1.1f, font, activity.getString(R.string.select_language_vn), 100, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), activity.h());
		heading2.m(pWidth);
		heading2.a(org.andengine.c.f.e.WORDS);
		heading2.a(0.07f,0.168f,0.256f);
		c(heading2);

		// Short pulse on the chosen button, then the dialog closes.
		ReleaseTouchOnFinish languageSelect = new ReleaseTouchOnFinish(this, new org.andengine.c.a.g[] {new org.andengine.c.a.t(0.05f, 1, 1), new org.andengine.c.a.t(0.3f, 1.1f, 1)
			}, engine);
		
		// Buttons are offset from 280 and 520 by half of their texture's d(). Each label goes 20
		// below its button's h() + E(), shifted by half the difference of the two D() values.
		this.englishButton = new org.andengine.c.e.c(280 - englishButton.d()/2, 230, new org.andengine.opengl.c.c.f(englishButton.a(), englishButton, englishPressed), activity.h());
		this.englishButton.a(new EnglishSelectListener(this, languageSelect));
		c(this.englishButton);
		org.andengine.c.f.a_2 heading1_2 = new org.andengine.c.f.a_2(font, activity.getString(R.string.language_en_setting), activity.h());
		heading1_2.a(this.englishButton.g() + (this.englishButton.D() - heading1_2.D())*0.5f, this.englishButton.h() + this.englishButton.E() + 20);
		heading1_2.a(0.07f,0.168f,0.256f);
		c(heading1_2);
		
		this.vietnameseButton = new org.andengine.c.e.c(520 - vietnameseButton.d()/2, 230, new org.andengine.opengl.c.c.f(vietnameseButton.a(), vietnameseButton, vietnamesePressed), activity.h());
		this.vietnameseButton.a(new VietnameseSelectListener(this, languageSelect));
		c(this.vietnameseButton);
		org.andengine.c.f.a_2 heading2_2 = new org.andengine.c.f.a_2(font, activity.getString(R.string.language_vn_setting), activity.h());
		heading2_2.a(this.vietnameseButton.g() + (this.vietnameseButton.D() - heading2_2.D())*0.5f, this.vietnameseButton.h() + this.vietnameseButton.E() + 20);
		heading2_2.a(0.07f,0.168f,0.256f);
		c(heading2_2);
		engine.c(this);

		// Same steps as unregisterTouch, so the dialog starts out unregistered until registerTouch
		// runs.
		this.c(true);
		this.a(false);
		engine.b((org.andengine.c.c.e) this);
		engine.b((org.andengine.c.c.e) this.englishButton);
		engine.b((org.andengine.c.c.e) this.vietnameseButton);
		// Stored last; the touch handler passes it to unregisterTouch.
		this.engine = engine;
	}
	
	protected synchronized void unregisterTouch(org.andengine.c.c.b engine) {
		try {
			this.c(true);
			this.a(false);
			engine.b((org.andengine.c.c.e) this);
			engine.b((org.andengine.c.c.e) this.englishButton);
			engine.b((org.andengine.c.c.e) this.vietnameseButton);
		} catch (Exception e) {
		}
	}

	public final void setLanguageListener(VisibilityListener languageListener) {
		this.languageListener = languageListener;
	}
	
	@Override
	public final boolean a(org.andengine.input.a.a_2 event, float pX, float pY) {
		// Touches inside languageMenu are left to the buttons. The handler returns true in every
		// case.
		if (!languageMenu.b(event.b(), event.c())) {
			// A release (1) or cancel (3) outside the menu closes the dialog.
			if (event.e() == 3 || event.e() == 1) {
				unregisterTouch(engine);
			}
		}
		return true;
	}

	/**
	 * Runs the b calls of unregisterTouch before the a calls on the same three entities. Any
	 * exception is ignored.
	 */
	public final synchronized void registerTouch(org.andengine.c.c.b engine) {
		try {
			this.c(false);
			this.a(true);
			engine.b((org.andengine.c.c.e) this);
			engine.b((org.andengine.c.c.e) this.englishButton);
			engine.b((org.andengine.c.c.e) this.vietnameseButton);
			engine.a((org.andengine.c.c.e) this);
			engine.a((org.andengine.c.c.e) this.englishButton);
			engine.a((org.andengine.c.c.e) this.vietnameseButton);
		} catch (Exception e) {
		}
	}
}
