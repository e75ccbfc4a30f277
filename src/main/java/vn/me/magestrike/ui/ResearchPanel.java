/*
 * Research detail panel that builds a title button, a UnitStatsPanel of stats, a divider, a
 * word-wrapped description and gem and gold price fields with icons, each placed from the
 * positions of the ones before it. Callers fill it through setResearch or reset and read prices
 * back with getGoldCount and getGemCount. setPriceTouch, setTouchTargets and setStatTouch decide
 * which parts are passed to renderer.a and renderer.b. The current item is kept in research and
 * read by UnitStatsPanel to set the action button. Both price fields share one ActivityBinder, so
 * submitting either opens its edit dialog.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.util.HashMap;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.policy.InputListener;

public final class ResearchPanel extends org.andengine.c.e.f {
	/**
	 * Stays null until setResearch or setResearchData runs; UnitStatsPanel.updateEditState only
	 * tests it against null, so an item whose id is -1 still counts as set there.
	 */
	Item research = null;
	private SubmitListener listener = new ActivityBinder(
			this);
	/**
	 * Maps an item's imageId to its loaded portrait region; UnitStatsPanel fills it on first use
	 * and reads from it afterwards.
	 */
	SparseArray portraitCache;
	BaseGameActivity activity;
	
	org.andengine.opengl.c.c.b researchTierOne;
	org.andengine.opengl.c.c.b researchTierTwo;
	org.andengine.opengl.c.c.b researchTierThree;
	org.andengine.opengl.c.c.b researchTierFour;
	org.andengine.opengl.c.c.b researchTierFive;
	org.andengine.opengl.c.c.b levelFrame;
	org.andengine.opengl.c.c.b portraitFrameTexture;
	org.andengine.opengl.c.c.b buttonUpTexture;
	org.andengine.opengl.c.c.b buttonDownTexture;
	org.andengine.opengl.c.e textureManager;
	org.andengine.opengl.c.c.b headerTexture;
	public TextButton titleButton;
	public UnitStatsPanel layoutPanel;
	private a_2 descriptionText;
	public EditableText ruby;
	org.andengine.c.e.f rubyIcon;
	public EditableText goldField;
	org.andengine.c.e.f goldIcon;
	
	public ResearchPanel(org.andengine.opengl.d.e vboManager,
			org.andengine.opengl.a.a_2 fontEditBox, org.andengine.opengl.a.a_2 fontTextBox, BaseGameActivity activity,
			HashMap skin,
			org.andengine.opengl.c.e textureManager,
			SparseArray portraitCache, org.andengine.opengl.c.c.b backgroundImage,
			org.andengine.opengl.c.c.b levelFrame, org.andengine.opengl.c.c.b researchTierOne,
			org.andengine.opengl.c.c.b researchTierTwo, org.andengine.opengl.c.c.b researchTierThree,
			org.andengine.opengl.c.c.b researchTierFour, org.andengine.opengl.c.c.b researchTierFive,
			org.andengine.opengl.c.c.b goldImage, org.andengine.opengl.c.c.b rubyImage,
			org.andengine.opengl.c.c.b portraitFrameTexture,
			org.andengine.opengl.c.c.b indicatorSecondTile, org.andengine.opengl.c.c.b indicatorFirstTile,
			org.andengine.opengl.c.c.b buttonTexture,
			org.andengine.opengl.c.c.b buttonUpTexture, org.andengine.opengl.c.c.b buttonDownTexture,
			org.andengine.opengl.c.c.b headerTexture, org.andengine.opengl.c.c.b dividerTexture,
			String description) {
		super(0, 0, backgroundImage, vboManager);
		// These fields must be set before UnitStatsPanel is built below, because its constructor
		// reads headerTexture, portraitFrameTexture, buttonUpTexture, buttonDownTexture,
		// levelFrame and researchTierOne from this panel.
		this.portraitCache = portraitCache;
		this.activity = activity;
		this.researchTierOne = researchTierOne;
		this.researchTierTwo = researchTierTwo;
		this.researchTierThree = researchTierThree;
		this.researchTierFour = researchTierFour;
		this.researchTierFive = researchTierFive;
		this.levelFrame = levelFrame;
		this.portraitFrameTexture = portraitFrameTexture;
		this.buttonUpTexture = buttonUpTexture;
		this.buttonDownTexture = buttonDownTexture;
		this.textureManager = textureManager;
		this.headerTexture = headerTexture;
		
		//Title banner
		titleButton = new TextButton(
				(D() - buttonTexture.d())
						* 0.5f, -buttonTexture.e() + 1 + 7,
				buttonTexture.d(), buttonTexture.e(),
				buttonTexture, fontEditBox, "", 30, vboManager);
		// The title button above sits at x (D() - buttonTexture.d()) * 0.5, so D() 300 and d() 200
		// give 50, and at y 8 minus buttonTexture.e(); this color is the same one nameText gets in
		// UnitStatsPanel.
		titleButton.a(new org.andengine.d.d.a(1, 0.91372549f, 0.68627451f));
		c(titleButton);
		
		//unit panel
		layoutPanel = new UnitStatsPanel(this, titleButton.h()
				+ fontEditBox.d() + 2, fontEditBox,
				skin, K(), this, indicatorSecondTile, indicatorFirstTile);
		// Built after layoutPanel because its y comes from strengthText, the last stat row; x
		// centers a 205-wide strip, so D() 300 gives 47.5.
		org.andengine.c.e.f divider = new org.andengine.c.e.f((D() - 205)
				* 0.5f,
				layoutPanel.strengthText.h()
						+ layoutPanel.strengthText.E()
						+ 1.5f, 205, 5, dividerTexture, K());
		c(divider);
		
		// Wraps by words to D() - 20 and starts 4 below the divider's h(); the third layout
		// argument is 0 in fullscreen and -10 otherwise.
		descriptionText = new a_2(10, 4f + divider.h(), fontTextBox,
				description, 50, new org.andengine.c.f.d(org.andengine.c.f.e.WORDS,
						D() - 20,
						DisplayState.fullscreen ? 0
								: -10,
						org.andengine.d.a_2.CENTER), vboManager);
		descriptionText.a(0.07f, 0.168f, 0.256f);
		c(descriptionText);
		
		// The gem field's x is centered using rubyImage's d(), and its icon goes 10 past the
		// field's g() at the field's h() + 28 - rubyImage.e() + 2, tying the icon to the 28-high
		// box.
		ruby = new GemPriceField(this, (D() - rubyImage.d()) * 0.5f, activity, fontEditBox, org.andengine.d.a_2.CENTER);
		rubyIcon = new org.andengine.c.e.f(ruby.g() + 10, ruby.h() + 28
				- rubyImage.e() + 2, rubyImage, activity.h());
		c(rubyIcon);
		ruby.setLines(2).setTitle(activity.getString(R.string.gia_da))
				.applyText("0", true);
		
		// Placed 4 below the ruby icon's h() + E(), so rubyIcon must exist first; it reuses
		// ruby.g() as x so both fields line up.
		goldField = new GoldPriceField(this, ruby.g(), 4f + (rubyIcon.h() + rubyIcon.E()), activity, fontEditBox,
				org.andengine.d.a_2.CENTER);
		goldIcon = new org.andengine.c.e.f(goldField.g() + 10,
				goldField.h() + 28 - goldImage.e() + 4,
				goldImage, activity.h());
		c(goldIcon);
		goldField.setLines(2).setTitle(activity.getString(R.string.gia_vang)).applyText("0", true);
		c(goldField);
		// Both fields get the same listener, so a submit from either calls openDialog with this
		// panel's activity.
		goldField.setSubmitListener(listener);
		c(ruby);
		ruby.setSubmitListener(listener);
	}
	
	/**
	 * Returns 0 whenever the current text does not parse as a long, empty text included, so a
	 * failed read and a real zero look the same.
	 */
	public final long getGoldCount() {
		long i = 0;
		try {
			i = Long.parseLong(goldField.getCurrentText());
		} catch (Exception e) {
		}
		return i;
	}
	
	/**
	 * Same parse rule as getGoldCount, applied to the gem field.
	 */
	public final long getGemCount() {
		long i = 0;
		try {
			i = Long.parseLong(ruby.getCurrentText());
		} catch (Exception e) {
		}
		return i;
	}
	
	public final Item getResearch() {
		return research;
	}
	
	/**
	 * Returns the panel to its empty state: titleButton gets true, while the description, header,
	 * level row, stat texts and flags, action button, price fields and portrait get false or empty
	 * text, and the portrait frame gets 0.
	 */
	public final void reset() {
		titleButton.a(true);
		descriptionText.a(false);
		layoutPanel.headerFrame.a(false);
		layoutPanel.nameText.a("");
		layoutPanel.levelText.a("");
		layoutPanel.tierIconFrame.a(false);
		layoutPanel.tierText.a(false);
		layoutPanel.levelBadge.a(false);
		layoutPanel.rarityText.a(false);
		layoutPanel.attackText.a("");
		layoutPanel.defendText.a("");
		layoutPanel.healthText.a("");
		layoutPanel.strengthText.a("");
		layoutPanel.accuracyText.a("");
		layoutPanel.evadeText.a("");
		layoutPanel.attackText.b(false);
		layoutPanel.defendText.b(false);
		layoutPanel.healthText.b(false);
		layoutPanel.strengthText.b(false);
		layoutPanel.accuracyText.b(false);
		layoutPanel.evadeText.b(false);
		layoutPanel.actionButton.a(false);
		layoutPanel.portraitFrame.h(0);
		goldField.a(false);
		ruby.a(false);
		// Each icon copies its field's c(), read after the field's own a(false) above.
		goldIcon.a(goldField.c());
		rubyIcon.a(ruby.c());
		layoutPanel.portraitImage.a(false);
	}
	
	/**
	 * Goes through GoldPriceField.updateText's int parse, so the long must fit in an int to
	 * display unchanged.
	 */
	public final void setGold(long gold) {
		goldField.updateText(gold + "");
	}
	
	public final void setDescription(String description) {
		descriptionText.a(description);
	}
	
	/**
	 * Sets the price fields and icons as setResearch does but leaves the item and stats alone; the
	 * action button only goes through renderer.b.
	 */
	public final void showPrices(org.andengine.c.c.b renderer) {
		goldField.a(true);
		ruby.a(true);
		goldIcon.a(goldField.c());
		rubyIcon.a(ruby.c());
		renderer.b((org.andengine.c.c.e) layoutPanel.actionButton);
	}
	
	/**
	 * Prices are written before the item check, so they change even for a null item. A non-null
	 * item with an id other than -1 goes through setResearchData, with stats flagged true, the
	 * action button false and frame 1; otherwise stats and the level row are cleared as in reset,
	 * the button is true and the frame is 0. Both branches set portraitImage true, but setUnit's
	 * portrait lookup can set it back to false.
	 */
	public final void setResearch(org.andengine.c.c.b renderer, Item research, long goldCount, long gemCount) {
		descriptionText.a(true);
		goldField.a(true);
		ruby.a(true);
		goldIcon.a(goldField.c());
		rubyIcon.a(ruby.c());
		setGold(goldCount);
		setGem(gemCount);

		// Stored even when null or with id -1, so getResearch returns whatever was passed.
		this.research = research;

		if (research != null && research.id != -1) {
			layoutPanel.portraitImage.a(true);
			setResearchData(research);
			renderer.b((org.andengine.c.c.e) layoutPanel.actionButton);
			layoutPanel.attackText.b(true);
			layoutPanel.defendText.b(true);
			layoutPanel.healthText.b(true);
			layoutPanel.strengthText.b(true);
			layoutPanel.accuracyText.b(true);
			layoutPanel.evadeText.b(true);
			layoutPanel.actionButton.a(false);
			layoutPanel.portraitFrame.h(1);
		} else {
			layoutPanel.portraitImage.a(true);
			layoutPanel.actionButton.a(true);
			layoutPanel.portraitFrame.h(0);
			renderer.b((org.andengine.c.c.e) layoutPanel.actionButton);
			layoutPanel.headerFrame.a(false);
			layoutPanel.nameText.a("");
			layoutPanel.levelText.a("");
			layoutPanel.tierIconFrame.a(false);
			layoutPanel.tierText.a(false);
			layoutPanel.levelBadge.a(false);
			layoutPanel.rarityText.a(false);
			layoutPanel.attackText.a("");
			layoutPanel.defendText.a("");
			layoutPanel.healthText.a("");
			layoutPanel.strengthText.a("");
			layoutPanel.accuracyText.a("");
			layoutPanel.evadeText.a("");
			layoutPanel.attackText.b(false);
			layoutPanel.defendText.b(false);
			layoutPanel.healthText.b(false);
			layoutPanel.strengthText.b(false);
			layoutPanel.accuracyText.b(false);
			layoutPanel.evadeText.b(false);
		}
	}
	
	/**
	 * Each non-null field always gets renderer.b, then renderer.a only when allowEdit is true;
	 * with false the fields end after b alone.
	 */
	public final void setPriceTouch(org.andengine.c.c.b renderer,
			boolean allowEdit) {
		if (goldField != null)
			renderer.b((org.andengine.c.c.e) goldField);
		if (ruby != null)
			renderer.b((org.andengine.c.c.e) ruby);
		if (allowEdit) {
			if (goldField != null)
				renderer.a((org.andengine.c.c.e) goldField);
			if (ruby != null)
				renderer.a((org.andengine.c.c.e) ruby);
		}
	}
	
	public final void setTouchHandler(org.andengine.c.e.d handler) {
		layoutPanel.actionButton.a(handler);
	}

	/**
	 * Also stores the item, so calling this by itself keeps getResearch in step with what setUnit
	 * shows.
	 */
	public final void setResearchData(Item research) {
		this.research = research;
		layoutPanel.setUnit(research);
	}

	public final void setGoldPolicy(InputListener goldInputPolicy) {
		goldField.setTextListener(goldInputPolicy);
	}

	/**
	 * Same int-range limit as setGold, through GemPriceField.updateText.
	 */
	public final void setGem(long gem) {
		ruby.updateText(gem+"");
	}

	/**
	 * Delegates to UnitStatsPanel.updateEditState, which also sets the price fields and icons when
	 * editMode is false.
	 */
	public final void setStatTouch(org.andengine.c.c.b engineSurface, boolean editMode) {
		layoutPanel.updateEditState(engineSurface, editMode);
	}

	public final void setGemPolicy(InputListener gemInputPolicy) {
		ruby.setTextListener(gemInputPolicy);
	}

	/**
	 * The same length limit goes to both price fields.
	 */
	public final void setTextStyle(int width) {
		goldField.setMaxLength(width);
		ruby.setMaxLength(width);
	}

	/**
	 * Applies setPriceTouch, then the same b-then-a-if-enabled order to the action button.
	 */
	public final void setTouchTargets(org.andengine.c.c.b renderer, boolean editEnable) {
		setPriceTouch(renderer, editEnable);
		renderer.b((org.andengine.c.c.e) layoutPanel.actionButton);
		if (editEnable) {
			renderer.a((org.andengine.c.c.e) layoutPanel.actionButton);
		}
	}

	@Override
	protected final void c(org.andengine.opengl.util.e glState, org.andengine.b.a.a_2 camera) {
		super.c(glState, camera);
	}
}
