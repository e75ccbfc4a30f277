/*
 * Lays out a unit's index, portrait, level, value, ability and six stats inside a PurchasePanel,
 * then refreshes them from an Item. The constructor places most elements by offsets from ones
 * built before them, so reordering its steps changes the positions. It reads the owner's textures,
 * so the owner must assign them first. updateUnit works in three passes: stat texts, then the
 * level/value/ability row and its positions, then the portrait. The portrait is taken from
 * owner.textureCache or loaded from an image file and cached there.
 */
package vn.me.magestrike.ui;

import java.io.File;
import java.util.HashMap;

import org.andengine.c.f.a_2;

import vn.me.magestrike.R;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.util.AppUtils;

final class UnitInfoPanel{

	final PurchasePanel owner;
	/**
	 * Requires owner.portraitTexture, checkOnTexture, checkOffTexture, levelTexture and
	 * skill1Texture to be set already; PurchasePanel assigns them before constructing this.
	 */
	public UnitInfoPanel(PurchasePanel owner,float top, org.andengine.opengl.a.a_2 font,
			HashMap map, org.andengine.opengl.d.e bufferObjectManager,PurchasePanel parent,
			org.andengine.opengl.c.c.b statusTexture, org.andengine.opengl.c.c.b statusRegion){
		
		this.owner = owner;
		
		this.indexText = new TruncatedText(0, top, font,"", 30,
				new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), this.owner.K());
		this.indexText.a(0,0,0);
		this.indexText.m(parent.D());
		this.indexText.a(org.andengine.c.f.e.WORDS);
		parent.c(this.indexText);
		
		float portraitSize = 75;

		// The x is half of what remains of parent.D() after subtracting portraitSize 75. The y
		// sits just below indexText, at indexText.h() plus font.d() plus 1.
		this.portraitFrame = new org.andengine.c.e.f(
				(parent.D() - portraitSize)/2,
				this.indexText.h() + font.d() + 1,
				portraitSize, portraitSize, 
				this.owner.portraitTexture, this.owner.K());
		
		parent.c(this.portraitFrame);

		this.portraitSprite = new IconSprite(this.owner.portraitTexture);

		final float portraitPadding = 10;
		// Inset by portraitPadding 10 at x and y, and shrunk by 2*10 = 20 from the frame's D() and
		// E().
		this.portraitImage = new org.andengine.c.e.f(
				portraitPadding, portraitPadding,
				this.portraitFrame.D() - portraitPadding*2,
				this.portraitFrame.E() - portraitPadding*2, 
				this.portraitSprite, this.owner.K());
		
		this.portraitFrame.c(this.portraitImage);
		
		this.portraitImage.a(false); //hidden by default
		
		
		// Each offset is half the difference between the frame's D()/E() and the check texture's
		// d()/e().
		this.toggleButton = new org.andengine.c.e.c(
				(this.portraitFrame.D() - this.owner.checkOnTexture.d())*0.5f,
						(this.portraitFrame.E() - this.owner.checkOnTexture.e())*0.5f,
						this.owner.checkOnTexture,
						this.owner.checkOffTexture, this.owner.K());
		this.toggleButton.a(false);
		this.portraitFrame.c(this.toggleButton);
		
		// Placed 5 past the frame's D(), with its y at half of the frame's E() minus the status
		// texture's e().
		this.statusIcon = new org.andengine.c.e.i(
				this.portraitFrame.D() + 5, 
				(this.portraitFrame.E() - statusTexture.e())/2, 
				new org.andengine.opengl.c.c.f(statusRegion.a(), statusRegion, statusTexture), 
				this.owner.K());
		this.portraitFrame.c(this.statusIcon);
		this.statusIcon.a(false);
		
		// Top of the row below the portrait: frame E() plus frame h() plus 10*0.2 = 2.
		float bottomTop = this.portraitFrame.E() + this.portraitFrame.h() + portraitPadding * 0.2f;
		
		this.levelText = new TruncatedText(portraitPadding, bottomTop, font,
				"", 10, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.owner.K());
		this.levelText.a(0.7f,0,0);
		this.levelText.m(50);
		parent.c(this.levelText);

		// x follows levelText at levelText.g() plus levelText.T(); updateUnit later overrides this
		// x.
		this.levelBackground = new org.andengine.c.e.f(
				this.levelText.g() + this.levelText.T(),
				bottomTop + portraitPadding * 0.2f,
				this.owner.levelTexture, this.owner.K());
		parent.c(this.levelBackground);
		this.levelBackground.a(false);

		// Starts 5 past levelBackground's g()+D(); updateUnit moves it again for each unit.
		this.valueText = new TruncatedText(this.levelBackground.g()
				+ this.levelBackground.D() + 5, bottomTop, font, "", 3,
				this.owner.K());
		this.valueText.a(0.07f, 0.168f, 0.256f);
		parent.c(this.valueText);
		
		// Starts on skill1Texture; updateUnit switches the region only for ability types 101 to
		// 105.
		this.abilityIcon = new IconSprite(this.owner.skill1Texture);
		this.abilityIconSprite = new org.andengine.c.e.f(
				this.valueText.g() + this.valueText.D(),
				bottomTop - 1.f,
				this.abilityIcon, this.owner.K());
		this.abilityIconSprite.a(false);
		parent.c(this.abilityIconSprite);
		
		this.abilityText = new TruncatedText(this.abilityIconSprite.g()
				+ this.abilityIconSprite.D() + 5, bottomTop, font, "", 20,
				this.owner.K());
		this.abilityText.a(0.07f, 0.168f, 0.256f);
		this.abilityText.a(false);
		parent.c(this.abilityText);
		
		/*Unit statistics*/
		float statX = 54;
		// Stats form two columns, at x 54 and 54+125 = 179, with rows at statTop, +21 and +42.
		float statTop = bottomTop + font.d();
		this.attackText = new TruncatedText(statX, statTop, font,"0",
				30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.owner.K());
		this.attackText.a(0.07f, 0.168f, 0.256f);
		parent.c(this.attackText);
		
		// map must hold a texture under each of the six icon keys; a missing one gives null, and
		// the d() call then throws NullPointerException.
		org.andengine.opengl.c.c.b attack = (org.andengine.opengl.c.c.b)map.get("icon_attack");
		// The icon's x is -10 minus half its d(); its y is font.d()/2 minus half its e().
		this.attackText.c(new org.andengine.c.e.f(
				-10 - attack.d()/2, 
				font.d()/2 - attack.e()/2,
				attack, bufferObjectManager));
		
		this.defendText = new TruncatedText(statX, statTop+21,font,
				"0", 30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.owner.K());
		this.defendText.a(0.07f, 0.168f, 0.256f);
		parent.c(this.defendText);
		
		org.andengine.opengl.c.c.b defend = (org.andengine.opengl.c.c.b)map.get("icon_defend");
		this.defendText.c(new org.andengine.c.e.f(
				-10 - defend.d()/2, 
				font.d()/2 - defend.e()/2,
				defend, bufferObjectManager));
		
		this.healthText = new TruncatedText(statX,statTop+42,font,
				"0", 30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.owner.K());
		this.healthText.a(0.07f, 0.168f, 0.256f);
		parent.c(this.healthText);
		
		org.andengine.opengl.c.c.b health = (org.andengine.opengl.c.c.b)map.get("icon_health");
		this.healthText.c(new org.andengine.c.e.f(
				-10 - health.d()/2, 
				font.d()/2 - health.e()/2,
				health, bufferObjectManager));
		
		statX += 125;
		statTop = bottomTop + font.d();

		this.accuracyText = new TruncatedText(statX, statTop, font,"0",
				30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.owner.K());
		this.accuracyText.a(0.07f, 0.168f, 0.256f);
		parent.c(this.accuracyText);
		
		org.andengine.opengl.c.c.b accuracy = (org.andengine.opengl.c.c.b)map.get("icon_accuracy");
		this.accuracyText.c(new org.andengine.c.e.f(
				-10 - accuracy.d()/2, 
				font.d()/2 - accuracy.e()/2,
				accuracy, bufferObjectManager));
		
		this.evadeText = new TruncatedText(statX, statTop+21,font,"0",
				30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.owner.K());
		this.evadeText.a(0.07f, 0.168f, 0.256f);
		parent.c(this.evadeText);
		
		
		org.andengine.opengl.c.c.b evade = (org.andengine.opengl.c.c.b)map.get("icon_evade");
		this.evadeText.c(new org.andengine.c.e.f(
				-10 - evade.d()/2, 
				font.d()/2 - evade.e()/2,
				evade, bufferObjectManager));
		
		// PurchasePanel positions its gem field from this text, so it is the one public stat field
		// and must exist before the gem field is built.
		this.strengthText = new TruncatedText(statX, statTop+42,font,"0",
				30, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.owner.K());
		this.strengthText.a(0.07f, 0.168f, 0.256f);
		parent.c(this.strengthText);
		
		org.andengine.opengl.c.c.b strength = (org.andengine.opengl.c.c.b)map.get("icon_strength");
		org.andengine.c.e.f strengthImage = new org.andengine.c.e.f(
				-10 - strength.d()/2, 
				font.d()/2 - strength.e()/2,
				strength, bufferObjectManager);
		this.strengthText.c(strengthImage);

	}

	/** Unit attributes */
	public a_2 strengthText;
	private a_2 healthText, attackText, defendText, accuracyText, evadeText;
	
	/** Unit style */
	private a_2 levelText, valueText, indexText;
	
	/** Skill icon */
	private a_2 abilityText;
	/**
	 * Holds the ability icon's texture region; abilityIconSprite is built on it, and setRegion in
	 * updateUnit swaps that region.
	 */
	private IconSprite abilityIcon;
	private org.andengine.c.e.f abilityIconSprite;
	
	/** Portrait image */
	private org.andengine.c.e.f levelBackground, portraitFrame;
	private org.andengine.c.e.c toggleButton;
	/**
	 * Same sharing for the portrait: portraitImage is built on this, and updateUnit's setRegion
	 * swaps its texture.
	 */
	private IconSprite portraitSprite;
	private org.andengine.c.e.f portraitImage;
	
	private org.andengine.c.e.i statusIcon;


	/**
	 * Precondition: owner.activity and owner.textureCache are still set, which means dispose has
	 * not run. A null unit resets the texts and leaves the portrait and status icon off.
	 */
	public final void updateUnit(Item unit) {
		if (unit != null) {
			// Each stat formats research_attribute with the current value and its max, then
			// appends "%" after the formatted string.
			this.attackText.a(owner.activity.getString(
					R.string.research_attribute, 
					String.valueOf(unit.attack),
					String.valueOf(unit.attackMax)) + "%");
			this.defendText.a(owner.activity.getString(
					R.string.research_attribute, 
					String.valueOf(unit.defend),
					String.valueOf(unit.defendMax)) + "%");
			this.healthText.a(owner.activity.getString(
					R.string.research_attribute, 
					String.valueOf(unit.health),
					String.valueOf(unit.healthMax)) + "%");

			this.strengthText.a(owner.activity.getString(
					R.string.research_attribute, 
					String.valueOf(unit.strength),
					String.valueOf(unit.strengthMax)) + "%");

			this.accuracyText.a(owner.activity.getString(
					R.string.research_attribute,
					String.valueOf(unit.accuracy),
					String.valueOf(unit.accuracyMax)) + "%");
			this.evadeText.a(owner.activity.getString(
					R.string.research_attribute,
					String.valueOf(unit.evade),
					String.valueOf(unit.evadeMax)) + "%");
		}
		else {
			this.attackText.a("0");
			this.defendText.a("0");
			this.healthText.a("0");
			this.strengthText.a("0");
			this.accuracyText.a("0");
			this.evadeText.a("0");
		}
		
		if (unit != null) {
			this.levelBackground.a(true);
			this.indexText.a(unit.index + "");
			this.levelText.a("Lv " + unit.level);
			this.valueText.a(String.valueOf(unit.value));
			this.valueText.a(true);
			
			// Type 0 means no ability. In that case level text goes at x 70, the background at
			// 70+57 = 127, and the value text 15 past the background.
			if (unit.abilityType == 0) {
				this.levelText.a(70, this.levelText.h());
				this.levelBackground.a(70 + 57, this.levelBackground.h());
				this.valueText.a(levelBackground.g() + this.levelBackground.D() + 15,
						this.valueText.h());
				
				this.abilityIconSprite.a(false);
				this.abilityText.a(false);
			}
			else {
				// Fullscreen shifts the background to x 66 instead of 70.
				if (DisplayState.fullscreen)
					this.levelBackground.a(70 - 4, this.levelBackground.h());
				else 
					this.levelBackground.a(70, this.levelBackground.h());
				// levelText is pulled left of the background by its own D(), overlapping it by 2.
				this.levelText.a(levelBackground.g() - levelText.D() + 2,
						this.levelText.h());
					
				// Types other than 101 to 105 keep whatever region the icon held last; at first
				// that is skill1Texture.
				switch(unit.abilityType) {
				case 101:
					this.abilityIcon.setRegion(owner.skill1Texture, abilityIconSprite);
					break;
				case 102:
					this.abilityIcon.setRegion(owner.skill2Texture, abilityIconSprite);
					break;
				case 103:
					this.abilityIcon.setRegion(owner.skill3Texture, abilityIconSprite);
					break;
				case 104:
					this.abilityIcon.setRegion(owner.skill4Texture, abilityIconSprite);
					break;
				case 105:
					this.abilityIcon.setRegion(owner.skill5Texture, abilityIconSprite);
					break;
				}

				// The value follows the background directly. The icon then sits 2 past the value,
				// and the ability text follows the icon.
				this.valueText.a(levelBackground.g() + this.levelBackground.D(),
						this.valueText.h());

				// For example, name "Fire", value 10 and bonus 5 give "Fire(10%+5%)".
				this.abilityText.a(unit.abilityName + "(" + unit.abilityValue
						+ "%+" + unit.abilityBonus + "%)");  
				
				this.abilityIconSprite.a(valueText.g() + valueText.D() + 2, this.abilityIconSprite.h());
				this.abilityText.a(this.abilityIconSprite.g() + this.abilityIconSprite.D(),
						this.abilityText.h());

				this.abilityIconSprite.a(true);
				this.abilityText.a(true);
			}
		}
		else {
			this.indexText.a("");
			this.levelText.a("");
			this.levelText.a(70, this.levelText.h());
			// With no unit, the background x becomes 70+82 = 152.
			this.levelBackground.a(70 + 82, this.levelBackground.h());
			this.abilityIconSprite.a(false);
			this.abilityText.a(false);
			this.levelBackground.a(false);
			this.valueText.a(false);
		}
		
		if (unit != null) {
			// Cache hit skips the file load entirely.
			org.andengine.opengl.c.c.b portraitTexture = 
					(org.andengine.opengl.c.c.b)this.owner.textureCache.get(unit.textureId);
			if (portraitTexture == null) {
				//Not cached yet: load the portrait from its image file
				ImageCache.getInstance();
				// The file name is the md5 hex of ImageCache.buildPath(10, textureId), resolved
				// through AppUtils.getImagePath.
				String portraitPath =
						AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(
								ImageCache.buildPath(10, unit.textureId))));
				final File imageFile = new File(portraitPath);
				// When the file is absent nothing is cached, so each later call for that unit
				// checks the file again.
				if (imageFile.exists()) {
					final org.andengine.opengl.c.a.a.a.b portraitSource =
							org.andengine.opengl.c.a.a.a.b.a(
									imageFile);
					final org.andengine.opengl.c.a.a.a_2 textureSheet = 
							new org.andengine.opengl.c.a.a.a_2(
							this.owner.textureManager,
							portraitSource.c(),
							portraitSource.d(),
									org.andengine.opengl.c.f.b);
					portraitTexture =
							org.andengine.opengl.c.a.a.b
							.a(textureSheet,
									portraitSource, 0);
					textureSheet.f();
					// Only a non-null result is cached, so a failed load is retried on the next
					// call.
					if (portraitTexture != null) //Cache the texture
						this.owner.textureCache.put(
								unit.textureId,portraitTexture);
				}
			} 
			// The portrait is shown only when a texture was found or loaded; otherwise it is
			// switched off.
			if (portraitTexture != null) {
				this.portraitSprite.setRegion(portraitTexture,this.portraitImage);
				this.portraitImage.a(true);
			}
			else //No image available: hide the portrait
				this.portraitImage.a(false);
			
			// A status of 4 passes false and any other status passes true.
			this.statusIcon.a(unit.status != 4);
			// statusFrame 1 selects frame 1; any other value selects frame 0.
			if (unit.statusFrame == 1)
				this.statusIcon.c(1);
			else 
				this.statusIcon.c(0);

		}
		else {
			this.portraitImage.a(false);
			this.statusIcon.a(false);
		}
	}
}
