/*
 * Builds the unit purchase panel: a name button, a UnitInfoPanel block, and gem and gold price
 * fields whose positions are derived from one another in construction order. setUnit fills it from
 * an Item, and getGold/getGems read the prices back as longs. Both price fields share one
 * FieldClickListener, which opens their edit dialog on the stored activity. UnitInfoPanel reads
 * the textures, activity and cache held here, so those fields are assigned before it is built.
 * dispose clears the activity, the cache and the field listeners.
 */
package vn.me.magestrike.ui;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.inventory.Session;

public final class PurchasePanel extends org.andengine.c.e.f {

	private Item unit = null;
	public EditableText goldField;
	public EditableText gemField;
	/**
	 * Portrait textures keyed by unit textureId; UnitInfoPanel.updateUnit reads it and adds to it
	 * on a miss.
	 */
	SparseArray textureCache;
	BaseGameActivity activity;
	org.andengine.opengl.c.c.b checkOnTexture, checkOffTexture;
	org.andengine.opengl.c.c.b skill1Texture, skill2Texture, skill3Texture, skill4Texture, skill5Texture;
	org.andengine.opengl.c.c.b levelTexture, portraitTexture;
	org.andengine.opengl.c.e textureManager;

	public UnitInfoPanel infoPanel;
	public TextButton nameField;

	public PurchasePanel(org.andengine.opengl.d.e bufferManager, a_2 font, BaseGameActivity host,
			HashMap map, org.andengine.opengl.c.e textureManager,
			SparseArray textureCache, org.andengine.opengl.c.c.b textureUp,
			org.andengine.opengl.c.c.b levelTexture,
			org.andengine.opengl.c.c.b skillTexture1, org.andengine.opengl.c.c.b skillTexture2,
			org.andengine.opengl.c.c.b skillTexture3, org.andengine.opengl.c.c.b skillTexture4,
			org.andengine.opengl.c.c.b skillTexture5, org.andengine.opengl.c.c.b goldTexture,
			org.andengine.opengl.c.c.b gemTexture, org.andengine.opengl.c.c.b portraitTexture,
			org.andengine.opengl.c.c.b statusTexture, org.andengine.opengl.c.c.b statusRegion,
			org.andengine.opengl.c.c.b editButton, org.andengine.opengl.c.c.b checkOnTexture,
			org.andengine.opengl.c.c.b checkOffTexture) {
		super(430, 30, 368, 320, textureUp, bufferManager);
		this.textureCache = textureCache;
		this.activity = host;
		this.skill1Texture = skillTexture1;
		this.skill2Texture = skillTexture2;
		this.skill3Texture = skillTexture3;
		this.skill4Texture = skillTexture4;
		this.skill5Texture = skillTexture5;
		this.levelTexture = levelTexture;
		this.portraitTexture = portraitTexture;
		this.checkOnTexture = checkOnTexture;
		this.checkOffTexture = checkOffTexture;
		this.textureManager = textureManager;
		
		this.nameField = new TextButton(30, 30, B - 60, 28, editButton, font, "", 30,
				bufferManager);
		this.nameField.a(new org.andengine.d.d.a(1.0F, 0.9137255F, 0.6862745F));
		this.c(nameField);

		// Built before the price fields, because gemField's y is derived from
		// infoPanel.strengthText; this panel is passed both as owner and as parent.
		this.infoPanel = new UnitInfoPanel(this, 2 + (this.nameField.h()
				+ font.d()), font, map, this.K(), this, statusTexture, statusRegion);

		// The y is 5 plus strengthText.h() plus strengthText.E().
		this.gemField = new GemField(this, 5 + (this.infoPanel.strengthText.h()
				+ this.infoPanel.strengthText.E()), host, font, org.andengine.d.a_2.CENTER);
		this.c(new org.andengine.c.e.f(gemField.g() + 10, gemField.h() + 28
				- gemTexture.e() + 2, gemTexture, host.h()));
		this.gemField.setLines(2)
				.setTitle(host.getString(R.string.gia_da)).replaceText("0");

		// goldField takes gemField.h() as its y, so it must be created after gemField; the two
		// differ in x (160 versus 5).
		this.goldField = new GoldField(this, gemField.h(), host, font,
				org.andengine.d.a_2.CENTER);
		this.c(new org.andengine.c.e.f(goldField.g() + 10, goldField.h() + 28
				- goldTexture.e() + 4, goldTexture, host.h()));
		this.goldField.setLines(2)
				.setTitle(host.getString(R.string.gia_vang)).replaceText("0");

		this.c(this.goldField);
		// listener comes from a field initializer, which Java runs right after the super call and
		// before this body, so it is already non-null here even though it is declared further
		// down.
		this.goldField.setSubmitListener(this.listener);

		this.c(this.gemField);
		this.gemField.setSubmitListener(this.listener);
	}

	private void setGoldText(long gold) {
		goldField.updateText(gold + "");
	}

	private void setGemText(long gem) {
		this.gemField.updateText(gem + "");
	}

	public final long getGold() {
		try {
			// Any parse failure, such as "abc", empty or null text, yields 0 instead of throwing.
			return Long.parseLong(goldField.getCurrentText());
		} catch (Exception e) {
			return 0;
		}
	}

	public final long getGems() {
		try {
			return Long.parseLong(gemField.getCurrentText());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * After this, activity and textureCache are null, and infoPanel.updateUnit dereferences both.
	 * setUnit must not be called again on a disposed panel.
	 */
	public final void dispose() {
		super.z();
		activity = null;
		textureCache = null;

		if (goldField != null) {
			goldField.setSubmitListener(null);
			goldField.setTextListener(null);
		}
		if (gemField != null) {
			gemField.setSubmitListener(null);
			gemField.setTextListener(null);
		}
	}

	/**
	 * Each non-null field is always passed to b first; only when registered is true is it then
	 * also passed to a.
	 */
	public final void registerTouchAreas(org.andengine.c.c.b touchArea,
			boolean registered) {
		if (goldField != null)
			touchArea.b(goldField);
		if (gemField != null)
			touchArea.b(gemField);
		if (registered) {
			if (goldField != null)
				touchArea.a(goldField);
			if (gemField != null)
				touchArea.a(gemField);
		}
	}

	public final void setUnit(Item unit) {
		this.unit = unit;

		this.infoPanel.updateUnit(unit);

		if (this.unit != null) {
			// Prices go through the fields' updateText, so an askGold of 3000000000 exceeds int
			// range and shows as 2147483647.
			this.setGoldText(this.unit.askGold);
			this.setGemText(this.unit.askStone);
			// TextUtils.isEmpty also covers a null name, so both cases fall back to
			// Session.profile.name.
			if (!TextUtils.isEmpty(this.unit.name))
				this.nameField.setText(this.unit.name);
			else
				this.nameField
						.setText(Session.profile.name);
		} else {
			// A null unit resets both prices to 0 and blanks the name; infoPanel has already been
			// given the null above.
			this.setGoldText(0);
			this.setGemText(0);
			this.nameField.setText("");
		}
	}

	/**
	 * Both fields get the same limit.
	 */
	public final void setMaxDigits(int max) {
		this.goldField.setMaxLength(max);
		this.gemField.setMaxLength(max);
	}

	private SubmitListener listener = new FieldClickListener(this);

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected final void c(org.andengine.opengl.util.e pGL,
			org.andengine.b.a.a_2 pEngine) {
		super.c(pGL, pEngine);
	}

}
