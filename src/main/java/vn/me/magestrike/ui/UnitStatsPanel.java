/*
 * Builds and updates the unit section of a ResearchPanel: a name header, a portrait frame holding
 * the portrait image, an action button and a level indicator, a level, rarity and tier row, and
 * six stat texts in two columns with icons from the skin map. Most elements go to the panel's c(),
 * while the image, button and indicator go to the portrait frame's c(). setUnit fills everything
 * from an Item and loads portraits from disk into the owner's shared cache on first use.
 * updateEditState switches between a cleared edit layout and a view layout.
 */
package vn.me.magestrike.ui;

import java.io.File;
import java.util.HashMap;

import org.andengine.c.f.a_2;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.util.AppUtils;

final class UnitStatsPanel {
	final ResearchPanel owner;
	a_2 nameText;
	org.andengine.c.e.f headerFrame;
	org.andengine.c.e.f portraitFrame;
	private IconSprite portraitRegion;
	org.andengine.c.e.f portraitImage;
	org.andengine.c.e.c actionButton;
	private org.andengine.c.e.i levelIndicator;
	a_2 levelText;
	org.andengine.c.e.f levelBadge;
	a_2 rarityText;
	private IconSprite tierIcon;
	org.andengine.c.e.f tierIconFrame;
	a_2 tierText;
	a_2 attackText;
	a_2 defendText;
	a_2 healthText;
	a_2 accuracyText;
	a_2 evadeText;
	public a_2 strengthText;
	
	/**
	 * parent becomes owner and hub takes the children; ResearchPanel passes itself for both, and
	 * the owner's texture fields must already be set because they are read here.
	 */
	public UnitStatsPanel(ResearchPanel parent, float top, org.andengine.opengl.a.a_2 fontEditBox,
			HashMap skin, org.andengine.opengl.d.e vboManager,
			ResearchPanel hub,
			org.andengine.opengl.c.c.b indicatorSecondTile,
			org.andengine.opengl.c.c.b indicatorFirstTile) {
		
		owner = parent;
		
		// Starts as a single space at the top offset ResearchPanel computes, one font line plus 2
		// below the title button; m() gets the hub's D().
		nameText = new TruncatedText(0, top,
				fontEditBox, " ", 30, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), owner.K());
		nameText.a(new org.andengine.d.d.a(1, 0.91372549f, 0.68627451f));
		nameText.m(hub.D());
		nameText.a(org.andengine.c.f.e.WORDS);
		// The header strip is 230 wide and centered, so owner D() 300 gives x 35.
		headerFrame = new org.andengine.c.e.f((owner.D() - 230)
				* 0.5f, 7, 230, 30, owner.headerTexture, owner.K());
		hub.c(headerFrame);
		hub.c(nameText);
		
		//portrait frame
		portraitFrame = new org.andengine.c.e.f((hub.D() - 75) / 2f,
				nameText.h() + fontEditBox.d() + 1, 75, 75,
				owner.portraitFrameTexture, owner.K());
		// The 75 by 75 frame above is centered on hub.D(), so 300 gives 112.5, and sits one font
		// line plus 1 below nameText.
		hub.c(portraitFrame);
		
		//portrait image
		portraitRegion = new IconSprite(owner.portraitFrameTexture);
		// Inset 10 from the frame's corner and 20 smaller than its D() and E(); portraitRegion
		// starts on the frame texture until setUnit swaps in a cached portrait.
		portraitImage = new org.andengine.c.e.f(10, 10, portraitFrame.D() - 20,
				portraitFrame.E() - 20, portraitRegion, owner.K());
		portraitFrame.c(portraitImage);
		portraitImage.a(false);
		
		// Centered in the portrait frame using buttonUpTexture's d() and e(); its flag starts
		// false until setResearch or updateEditState changes it.
		actionButton = new org.andengine.c.e.c(
				(portraitFrame.D() - owner.buttonUpTexture.d()) * 0.5f,
				(portraitFrame.E() - owner.buttonUpTexture.e())
						* 0.5f,
				owner.buttonUpTexture, owner.buttonDownTexture, owner.K());
		actionButton.a(false);
		portraitFrame.c(actionButton);
		
		// Placed 5 past the frame's D() and centered on its E() by the second tile's e(); the
		// region combines both indicator tiles, and setUnit later passes 0 or 1 to its c().
		levelIndicator = new org.andengine.c.e.i(portraitFrame.D() + 5,
				(portraitFrame.E() - indicatorSecondTile.e()) / 2f,
				new org.andengine.opengl.c.c.f(indicatorFirstTile.a(), indicatorFirstTile, indicatorSecondTile),
				owner.K());
		portraitFrame.c(levelIndicator);
		levelIndicator.a(false);
		
		//level & rarity
		float rowY = portraitFrame.E() + portraitFrame.h() + 2;
		// rowY is the portrait frame's E() plus h() plus 2; level, badge, rarity, tier icon and
		// tier text share it, each x taken from the previous element's g() plus its width.
		levelText = new TruncatedText(10, rowY, fontEditBox,
				"", 10, new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), owner.K());
		levelText.a(0.7f, 0, 0);
		levelText.m(50);
		hub.c(levelText);
		levelBadge = new org.andengine.c.e.f(
				levelText.g() + levelText.T(), 2 + rowY,
				owner.levelFrame, owner.K());
		hub.c(levelBadge);
		levelBadge.a(false);
		
		rarityText = new TruncatedText(levelBadge.g()
				+ levelBadge.D() + 5, rowY,
				fontEditBox, "", 3, owner.K());
		rarityText.a(0.07f, 0.168f, 0.256f);
		hub.c(rarityText);
		// The tier icon starts on tier one's region until setUnit picks one per tier code.
		tierIcon = new IconSprite(owner.researchTierOne);
		tierIconFrame = new org.andengine.c.e.f(rarityText.g() + rarityText.D(),
				rowY - 1,
				tierIcon, owner.K());
		tierIconFrame.a(false);
		hub.c(tierIconFrame);
		
		//research tier/score
		tierText = new TruncatedText(tierIconFrame.g()
				+ tierIconFrame.D() + 5, rowY, fontEditBox,
				"", 20, owner.K());
		tierText.a(0.07f, 0.168f, 0.256f);
		tierText.a(false);
		hub.c(tierText);
		
		//stats, each with its icon on the left
		float statsY = rowY + fontEditBox.d();
		// Stats start one font line below rowY in two columns at x 54 and 179, with rows 21 apart:
		// attack, defend and health on the left, accuracy, evade and strength on the right.
		attackText = new TruncatedText(54, statsY, fontEditBox, "0", 30,
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), owner.K());
		attackText.a(0.07f, 0.168f, 0.256f);
		hub.c(attackText);
		org.andengine.opengl.c.c.b attackImage = (org.andengine.opengl.c.c.b) skin.get("icon_attack");
		// Each icon is a child of its text at x -10 minus half its d(), centered on the font's
		// d(), so font 20 and icon e() 16 give y 2; every icon key must be in skin, since d() and
		// e() are read at once.
		org.andengine.c.e.f attackIcon = new org.andengine.c.e.f(-10 - attackImage.d() / 2f,
				fontEditBox.d() / 2f - attackImage.e() / 2f, attackImage, vboManager);
		attackText.c(attackIcon);
		
		defendText = new TruncatedText(54, statsY + 21, fontEditBox, "0", 30,
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), owner.K());
		defendText.a(0.07f, 0.168f, 0.256f);
		hub.c(defendText);
		org.andengine.opengl.c.c.b defendImage = (org.andengine.opengl.c.c.b) skin.get("icon_defend");
		org.andengine.c.e.f defendIcon = new org.andengine.c.e.f(-10 - defendImage.d() / 2f,
				fontEditBox.d() / 2f - defendImage.e() / 2f, defendImage, vboManager);
		defendText.c(defendIcon);
		
		healthText = new TruncatedText(54, statsY + 42, fontEditBox, "0", 30,
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), owner.K());
		healthText.a(0.07f, 0.168f, 0.256f);
		hub.c(healthText);
		org.andengine.opengl.c.c.b healthImage = (org.andengine.opengl.c.c.b) skin.get("icon_health");
		org.andengine.c.e.f healthIcon = new org.andengine.c.e.f(-10 - healthImage.d() / 2f,
				fontEditBox.d() / 2f - healthImage.e() / 2f, healthImage, vboManager);
		healthText.c(healthIcon);
		
		accuracyText = new TruncatedText(179, statsY, fontEditBox, "0", 30,
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), owner.K());
		accuracyText.a(0.07f, 0.168f, 0.256f);
		hub.c(accuracyText);
		org.andengine.opengl.c.c.b accuracyImage = (org.andengine.opengl.c.c.b) skin.get("icon_accuracy");
		org.andengine.c.e.f accuracyIcon = new org.andengine.c.e.f(-10 - accuracyImage.d() / 2f,
				fontEditBox.d() / 2f - accuracyImage.e() / 2f, accuracyImage, vboManager);
		accuracyText.c(accuracyIcon);
		
		evadeText = new TruncatedText(179, statsY + 21, fontEditBox, "0", 30,
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), owner.K());
		evadeText.a(0.07f, 0.168f, 0.256f);
		hub.c(evadeText);
		org.andengine.opengl.c.c.b evadeImage = (org.andengine.opengl.c.c.b) skin.get("icon_evade");
		org.andengine.c.e.f evadeIcon = new org.andengine.c.e.f(-10 - evadeImage.d() / 2f,
				fontEditBox.d() / 2f - evadeImage.e() / 2f, evadeImage, vboManager);
		evadeText.c(evadeIcon);
		
		strengthText = new TruncatedText(179, statsY + 42, fontEditBox, "0", 30,
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), owner.K());
		strengthText.a(0.07f, 0.168f, 0.256f);
		hub.c(strengthText);
		org.andengine.opengl.c.c.b strengthImage = (org.andengine.opengl.c.c.b) skin.get("icon_strength");
		org.andengine.c.e.f strengthIcon = new org.andengine.c.e.f(-10 - strengthImage.d() / 2f,
				fontEditBox.d() / 2f - strengthImage.e() / 2f, strengthImage, vboManager);
		strengthText.c(strengthIcon);
	}
	
	/**
	 * With allowEdit true the unit display is cleared, the action button gets true with frame 0
	 * and goes to renderer.b then renderer.a; with false the stat flags come back, the button
	 * follows whether owner.research is null, and the owner's price fields, icons and portrait
	 * image are set true.
	 */
	public final void updateEditState(org.andengine.c.c.b renderer, boolean allowEdit) {
		if (allowEdit) {
			// When ResearchPanel built this object, owner.layoutPanel is this same panel, so this
			// is the same headerFrame.
			owner.layoutPanel.headerFrame.a(false);
			nameText.a("");
			levelText.a("");
			tierIconFrame.a(false);
			tierText.a(false);
			levelBadge.a(false);
			rarityText.a(false);
			attackText.a("");
			defendText.a("");
			healthText.a("");
			strengthText.a("");
			accuracyText.a("");
			evadeText.a("");
			attackText.b(false);
			defendText.b(false);
			healthText.b(false);
			strengthText.b(false);
			accuracyText.b(false);
			evadeText.b(false);
			actionButton.a(true);
			portraitFrame.h(0);
			renderer.b((org.andengine.c.c.e) actionButton);
			renderer.a((org.andengine.c.c.e) actionButton);
		} else {
			attackText.b(true);
			defendText.b(true);
			healthText.b(true);
			strengthText.b(true);
			accuracyText.b(true);
			evadeText.b(true);
			// No stored item gives a true button and frame 0; any stored item, even one with id
			// -1, gives a false button and frame 1.
			actionButton
					.a(owner.research == null);
			if (actionButton.c()) {
				portraitFrame.h(0);
			} else {
				portraitFrame.h(1);
			}
			
			// In view mode the button only gets renderer.b, never renderer.a.
			renderer.b((org.andengine.c.c.e) actionButton);
			owner.goldField.a(true);
			owner.ruby.a(true);
			owner.goldIcon.a(owner.goldField
					.c());
			owner.rubyIcon.a(owner.ruby
					.c());
			owner.layoutPanel.portraitImage
					.a(true);
		}
	}
	
	/**
	 * A null stats writes zero stats, clears the level row and sets the portrait and indicator
	 * false; otherwise each of the three blocks below fills text, layout and portrait from the
	 * item.
	 */
	public final void setUnit(Item stats) {
		if (stats != null) {
			// Each stat line is the research_attribute string formatted with the value and its
			// percent, with a literal % appended after whatever that resource produces.
			attackText.a(owner.activity
					.getString(R.string.research_attribute,
							String.valueOf(stats.attack),
							String.valueOf(stats.attackPercent))
					+ "%");
			defendText.a(owner.activity
					.getString(R.string.research_attribute,
							String.valueOf(stats.defend),
							String.valueOf(stats.defendPercent))
					+ "%");
			healthText.a(owner.activity
					.getString(R.string.research_attribute,
							String.valueOf(stats.health),
							String.valueOf(stats.healthPercent))
					+ "%");
			strengthText.a(owner.activity
					.getString(R.string.research_attribute,
							String.valueOf(stats.strength),
							String.valueOf(stats.strengthPercent))
					+ "%");
			accuracyText.a(owner.activity
					.getString(R.string.research_attribute,
							String.valueOf(stats.accuracy),
							String.valueOf(stats.accuracyPercent))
					+ "%");
			evadeText.a(owner.activity
					.getString(R.string.research_attribute,
							String.valueOf(stats.evade),
							String.valueOf(stats.evadePercent))
					+ "%");
		} else {
			attackText.a("0");
			defendText.a("0");
			healthText.a("0");
			strengthText.a("0");
			accuracyText.a("0");
			evadeText.a("0");
		}
		
		if (stats != null) {
			levelBadge.a(true);
			owner.layoutPanel.headerFrame.a(true);
			// String concatenation turns a null name into the text "null".
			nameText.a(stats.name
					+ "");
			levelText.a("Lv " + stats.level);
			rarityText.a(stats.rarity + "");
			rarityText.a(true);
			// Tier 0 has no tier column: level text at 90, badge at 145 and rarity 4 past the
			// badge. Any other tier puts the badge at 66 in fullscreen or 90 otherwise, and
			// levelText's x becomes the badge's g() minus levelText's D() plus 2, so badge 90 and
			// D() 40 give 52.
			if (stats.tier == 0) {
				levelText.a(90, levelText.h());
				levelBadge.a(145, levelBadge.h());
				rarityText.a(levelBadge.g()
						+ levelBadge.D() + 4, rarityText.h());
				tierIconFrame.a(false);
				tierText.a(false);
			} else {
				if (DisplayState.fullscreen) {
					levelBadge.a(66, levelBadge.h());
				} else {
					levelBadge.a(90, levelBadge.h());
				}
				levelText.a(levelBadge.g()
						- levelText.D()
						+ 2, levelText.h());
				// Only codes 101 to 105 change the region; any other nonzero tier keeps the icon
				// from the previous call.
				switch (stats.tier) {
				case 101:
					tierIcon.setRegion(owner.researchTierOne, tierIconFrame);
					break;
				case 102:
					tierIcon.setRegion(owner.researchTierTwo, tierIconFrame);
					break;
				case 103:
					tierIcon.setRegion(owner.researchTierThree, tierIconFrame);
					break;
				case 104:
					tierIcon.setRegion(owner.researchTierFour, tierIconFrame);
					break;
				case 105:
					tierIcon.setRegion(owner.researchTierFive, tierIconFrame);
					break;
				}
				rarityText.a(levelBadge.g()
						+ levelBadge.D(), rarityText.h());
				// Score 300, percent 12 and bonus 5 produce "300(12%+5%)".
				tierText.a(stats.tierScore
						+ "("
						+ stats.tierPercent
						+ "%+"
						+ stats.tierBonusPercent
						+ "%)");
				tierIconFrame.a(rarityText.g()
						+ rarityText.D() + 2, tierIconFrame.h());
				tierText.a(tierIconFrame.g()
						+ tierIconFrame.D(), tierText.h());
				tierIconFrame.a(true);
				tierText.a(true);
			}
		} else {
			// Positions 70 and 152 differ from the tier-0 layout, so the next non-null item moves
			// them again.
			owner.layoutPanel.headerFrame.a(false);
			nameText.a("");
			levelText.a("");
			levelText.a(70, levelText.h());
			levelBadge.a(152, levelBadge.h());
			tierIconFrame.a(false);
			tierText.a(false);
			levelBadge.a(false);
			rarityText.a(false);
		}
		
		if (stats != null) {
			// The cache is keyed by imageId; a hit skips all disk access.
			org.andengine.opengl.c.c.b cachedImage = (org.andengine.opengl.c.c.b) owner.portraitCache
					.get(stats.imageId);
			// Load the portrait from the local image cache on first use
			if (cachedImage == null) {
				ImageCache.getInstance();
				// The file name is the md5 hex of ImageCache.buildPath(10, imageId), turned into a
				// full path by AppUtils.getImagePath.
				String imagePath = AppUtils
						.getImagePath(String
								.valueOf(AppUtils
										.md5Hex(ImageCache
												.buildPath(10,
														stats.imageId))));
				
				File file = new File(imagePath);
				// A missing file leaves cachedImage null and caches nothing, so the next setUnit
				// for this image checks the disk again.
				if (file.exists()) {
					org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b
							.a(file);
					// The texture is sized from the source's c() and d(), the source goes in at
					// index 0, and the region is cached only when that call returns one.
					org.andengine.opengl.c.a.a.a_2 texture = new org.andengine.opengl.c.a.a.a_2(
							owner.textureManager,
							source.c(), source.d(),
							org.andengine.opengl.c.f.b);
					cachedImage = org.andengine.opengl.c.a.a.b
							.a(texture, source, 0);
					texture.f();
					if (cachedImage != null) {
						owner.portraitCache.put(
								stats.imageId, cachedImage);
					}
				}
			}
			if (cachedImage != null) {
				portraitRegion.setRegion(cachedImage,
						portraitImage);
				portraitImage.a(true);
			} else {
				portraitImage.a(false);
			}
			// The level indicator is true for every kind except 4, and gets index 1 only when mode
			// is 1.
			levelIndicator
					.a(stats.kind != 4 ? true
							: false);
			if (stats.mode == 1) {
				levelIndicator
						.c(1);
			} else {
				levelIndicator
						.c(0);
			}
		} else {
			portraitImage.a(false);
			levelIndicator.a(false);
		}
	}
}
