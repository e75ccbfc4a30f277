/*
 * Spell selection dialog: a CardGrid of QueueState's invites beside a detail column that
 * SpellStatusListener fills when a card is chosen. Each show() and reset() reloads the grid's
 * selection, not its cards. A release or cancel outside both grid and panel, with no active drag,
 * hides the dialog. Only if the grid's selectionDirty is set does it then pass getSelectedIds() to
 * onSpellsLoaded, which is empty here and overridable.
 */
package vn.me.magestrike.ui;

import java.util.ArrayList;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.QueueState;

public class SpellSelectScene extends BaseDialog implements Marker {
	private CardSelectListener spellListener = new SpellStatusListener(this);
	private CardGrid spellPanel;
	a_2 spellNameText, notificationText, countdownText, manaText, spellCountText;
	org.andengine.c.e.f spellButton;

	public SpellSelectScene(BaseGameActivity activity, org.andengine.c.c.b engine, org.andengine.opengl.a.a_2 font, org.andengine.opengl.c.c.b bg, org.andengine.opengl.c.c.b top, org.andengine.opengl.c.c.b buttons_top, org.andengine.opengl.c.c.b buttons_bot, org.andengine.opengl.c.c.b card, org.andengine.opengl.c.c.b selectedCard, org.andengine.opengl.c.c.b onTouchCard, org.andengine.opengl.c.c.b spellButtonTexture) {
		super(50, 700, 434, activity, engine, font, "", bg, top, buttons_top, buttons_bot);
		org.andengine.opengl.d.e cardFont = activity.h();
		spellPanel = new SpellListPanel(this, card, cardFont, activity, card, selectedCard, onTouchCard, this);
		// The card list is bound once here. show() only calls reloadSelection().
		spellPanel.setCards(QueueState.getInstance().invites);
		spellPanel.setSelectListener(spellListener);
		c(spellPanel);
		notificationText = new a_2(50, 110, font, activity.getString(R.string.boot_notification), 250, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.K());
		// m is given 600 minus the grid's D() and 20, for example 280 for a D() of 300.
		notificationText.m(600 - spellPanel.D() - 20);
		notificationText.a(org.andengine.c.f.e.WORDS);
		notificationText.a(0.07f,0.168f,0.256f);
		panel.c(notificationText);
		spellNameText = new a_2(50, 110, font, "", 30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.K());
		spellNameText.m(200);
		spellNameText.a(org.andengine.c.f.e.WORDS);
		spellNameText.a(0.7f,0,0);
		panel.c(spellNameText);
		
		// Each detail line starts font.d() below the previous line's h(). With 110 and a d() of
		// 24, countdown is at 134, mana at 158, and the icon and count row at 182.
		float yc = spellNameText.h() + font.d() + 0;
		countdownText = new a_2(50, yc, font, "", 30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.K());
		countdownText.m(200);
		countdownText.a(org.andengine.c.f.e.WORDS);
		countdownText.a(0.07f,0.168f,0.256f);
		panel.c(countdownText);

		yc = countdownText.h() + font.d() + 0;
		manaText = new a_2(50, yc, font, "", 30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.K());
		manaText.m(200);
		manaText.a(org.andengine.c.f.e.WORDS);
		manaText.a(0.07f,0.168f,0.256f);
		panel.c(manaText);
		
		yc = manaText.h() + font.d() + 0;
		org.andengine.opengl.d.e spellFont = activity.h();

		spellButton = new org.andengine.c.e.f(50, yc, spellButtonTexture, spellFont);
		panel.c(spellButton);
		spellButton.a(false);
		
		// The count text sits 5 past the icon, on the icon's row, since yc is recomputed to the
		// same value.
		float xc = spellButton.g() + spellButton.D() + 5;
		yc = manaText.h() + font.d() + 0;
		spellCountText = new a_2(xc, yc, font, "", 30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.K());
		spellCountText.m(200);
		spellCountText.a(org.andengine.c.f.e.WORDS);
		spellCountText.a(0.07f,0.168f,0.256f);
		panel.c(spellCountText);
		// Centers the spell icon vertically on the count line.
		spellButton.a(spellButton.g(), spellCountText.h() + 0.5f * (font.d() - spellButton.E()));
		confirmButton.a(false);
		setTitle(activity.getString(R.string.choose_spells_title), 1.2f);
	}

	public final void reset() {
		if (spellPanel != null) {
			spellPanel.reloadSelection();
		}
	}
	
	/**
	 * Called only from the touch handler after hide, with the grid's selected ids.
	 */
	public void onSpellsLoaded(ArrayList spells) {}
	
	public synchronized void hide(org.andengine.c.c.b engine) {
		super.hide(engine);

	}
	
	/**
	 * Touches inside the grid go to it. dragIfPressed is checked first, so an active drag never
	 * closes the dialog. Returns true in every case.
	 */
	public final boolean a(org.andengine.input.a.a_2 event, float pX, float pY) {
		if (spellPanel.b(event.b(), event.c())) {
			spellPanel.a(event, pX, pY);
		} else {
			// A release (1) or cancel (3) outside the panel closes the dialog.
			if (!spellPanel.dragIfPressed(event) && (event.e() == 3 || event.e() == 1)) {
				if (!panel.b(event.b(), event.c())) {
					hide(scene);
					if (spellPanel.selectionDirty) onSpellsLoaded(spellPanel.getSelectedIds());
				}
			}
		}
		return true;
	}
	
	public final synchronized void show(org.andengine.c.c.b engine) {
		super.show(engine);
		if (spellPanel != null) spellPanel.reloadSelection();
	}
}
