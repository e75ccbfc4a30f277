/*
 * Builds six stat labels in two columns and fills them from an Item. The constructor creates each
 * TruncatedText, passes it to pParent.c, and gives it a child f built from the icon region stored
 * in pResource under that stat's key. showStats then writes either formatted value and bonus pairs
 * or plain zeros. It reads panel.context, so the panel must have its context set before any call.
 */
package vn.me.magestrike.ui;

import java.util.HashMap;

import org.andengine.c.e.f;
import org.andengine.c.f.a_2;
import org.andengine.c.f.d;
import org.andengine.opengl.d.e;

import vn.me.magestrike.R;
import vn.me.magestrike.model.Item;

/**
 * Cac label hien thi chi so vu khi
 * 
 */
final class AttributeLabels {
	/**
	 * The left column at x 38 holds attack, defend and health, and the right column at x 163 holds
	 * accuracy, evade and strength; both columns use rows y, y + 21 and y + 42.
	 */
	private a_2 attackLabel, defendLabel, healthLabel,
			strengthLabel, accuracyLabel, evadeLabel;
	
	/**
	 * The owning panel supplies the context used for string formatting in showStats and the K()
	 * value passed to every TruncatedText built here.
	 */
	final AttributePanel panel;
	
	public AttributeLabels(final AttributePanel pItemPanel,
			final float y, final org.andengine.opengl.a.a_2 pFont,
			final org.andengine.c.a_2 pParent,
			final HashMap pResource,
			final e pVertexBufferObjectManager) {
		panel = pItemPanel;
		
		// Tan cong
		attackLabel = new TruncatedText(38,
				y, pFont, "0", 30, new d(
						org.andengine.d.a_2.LEFT),
				panel.K());
		// All six labels start with text "0", pass 30 as the fifth constructor argument, and get
		// the same three floats, so they change together if one is edited.
		attackLabel.a(0.07f, 0.168f, 0.256f);
		pParent.c(attackLabel);
		final org.andengine.opengl.c.c.b leftIcon = (org.andengine.opengl.c.c.b) pResource
				.get("icon_attack");
		// The child's x is -10 minus half of the region's d(), and its y is half of pFont.d()
		// minus half of the region's e(); for example, a region d() of 20 gives x -20.
		attackLabel.c(new f(
				-10 - leftIcon.d() / 2,
				pFont.d() / 2
						- leftIcon.e() / 2,
				leftIcon, pVertexBufferObjectManager));
		
		// Phong thu
		defendLabel = new TruncatedText(38,
				y + 21, pFont, "0", 30,
				new d(org.andengine.d.a_2.LEFT),
				panel.K());
		defendLabel.a(0.07f, 0.168f, 0.256f);
		pParent.c(defendLabel);
		final org.andengine.opengl.c.c.b rightIcon = (org.andengine.opengl.c.c.b) pResource
				.get("icon_defend");
		defendLabel.c(new f(
				-10 - rightIcon.d() / 2,
				pFont.d() / 2
						- rightIcon.e() / 2,
				rightIcon, pVertexBufferObjectManager));
		
		// Mau
		healthLabel = new TruncatedText(38,
				y + 42, pFont, "0", 30,
				new d(org.andengine.d.a_2.LEFT),
				panel.K());
		healthLabel.a(0.07f, 0.168f, 0.256f);
		pParent.c(healthLabel);
		final org.andengine.opengl.c.c.b halveIcon = (org.andengine.opengl.c.c.b) pResource
				.get("icon_health");
		healthLabel.c(new f(-10 - halveIcon.d()
				/ 2, pFont.d() / 2
				- halveIcon.e() / 2,
				halveIcon, pVertexBufferObjectManager));
		
		// Chinh xac
		accuracyLabel = new TruncatedText(163,
				y, pFont, "0", 30, new d(
						org.andengine.d.a_2.LEFT),
				panel.K());
		accuracyLabel.a(0.07f, 0.168f, 0.256f);
		pParent.c(accuracyLabel);
		final org.andengine.opengl.c.c.b accIcon = (org.andengine.opengl.c.c.b) pResource
				.get("icon_accuracy");
		accuracyLabel.c(new f(
				-10 - accIcon.d() / 2,
				pFont.d() / 2
						- accIcon.e() / 2,
				accIcon, pVertexBufferObjectManager));
		
		// Tang ne
		evadeLabel = new TruncatedText(163,
				y + 21, pFont, "0", 30,
				new d(org.andengine.d.a_2.LEFT),
				panel.K());
		evadeLabel.a(0.07f, 0.168f, 0.256f);
		pParent.c(evadeLabel);
		final org.andengine.opengl.c.c.b evadeRegion = (org.andengine.opengl.c.c.b) pResource
				.get("icon_evade");
		evadeLabel.c(new f(-10 - evadeRegion
				.d() / 2, pFont.d() / 2
				- evadeRegion.e() / 2,
				evadeRegion,
				pVertexBufferObjectManager));
		
		// Suc manh
		strengthLabel = new TruncatedText(163,
				y + 42, pFont, "0", 30,
				new d(org.andengine.d.a_2.LEFT),
				panel.K());
		strengthLabel.a(0.07f, 0.168f, 0.256f);
		pParent.c(strengthLabel);
		final org.andengine.opengl.c.c.b strengthReigon = (org.andengine.opengl.c.c.b) pResource
				.get("icon_strength");
		strengthLabel.c(new f(
				-10 - strengthReigon.d() / 2,
				pFont.d() / 2
						- strengthReigon.e() / 2,
				strengthReigon,
				pVertexBufferObjectManager));
	}
	
	/**
	 * For a non-null item, each label gets R.string.research_attribute formatted with the stat and
	 * its matching bonus as strings, with "%" appended; attack 120 with attackBonus 15 passes
	 * "120" and "15". The column placement differs from the assignment order here: strength is in
	 * the right column, although it is set before accuracy.
	 */
	public final void showStats(final Item item) {
		if (item != null) {
			attackLabel.a(panel.context.getString(
					R.string.research_attribute,
					item.attack + "",
					item.attackBonus + "")
					+ "%");
			defendLabel
					.a(panel.context
							.getString(
									R.string.research_attribute,
									item.defend + "",
									item.defendBonus + "")
							+ "%");
			healthLabel
					.a(panel.context
							.getString(
									R.string.research_attribute,
									item.health + "",
									item.healthBonus + "")
							+ "%");
			strengthLabel
					.a(panel.context
							.getString(
									R.string.research_attribute,
									item.strength + "",
									item.strengthBonus + "")
							+ "%");
			accuracyLabel
					.a(panel.context
							.getString(
									R.string.research_attribute,
									item.accuracy + "",
									item.accuracyBonus + "")
							+ "%");
			evadeLabel.a(panel.context.getString(
					R.string.research_attribute,
					item.evade + "",
					item.evadeBonus + "")
					+ "%");
		} else {
			// A null item puts a bare "0" in every label, with no format string and no "%".
			attackLabel.a("0");
			defendLabel.a("0");
			healthLabel.a("0");
			strengthLabel.a("0");
			accuracyLabel.a("0");
			evadeLabel.a("0");
		}
	}
}
