/*
 * Shows the stats of either an Item or a PlayerData research entry. The panel holds a background,
 * name and level texts, and six icon-and-text rows for attack, defend, hitpoint, accuracy, evade
 * and strength. The compact flag picks the layout and which nodes exist. Only a compact panel gets
 * extraText, so showResearch needs one. Only a non-compact panel gets the cuong and element nodes,
 * so showItem and syncTexts need that layout. showResearch builds the show and hide modifiers, and
 * clear reruns the hide one, whose ItemDetailHideListener calls a(false).
 */
package vn.me.magestrike.ui;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.andengine.c.a_2;

import vn.me.magestrike.R;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.util.Settings;
import vn.me.magestrike.config.DisplayState;

public final class ItemDetailPanel extends a_2 {

	private org.andengine.c.e.f background;

	/**
	 * In a compact panel cuongText and elementText stay null; in a non-compact panel extraText
	 * stays null.
	 */
	private org.andengine.c.f.a_2 nameText, levelText,
			cuongText, elementText, attackText, defendText, hitpointText,
			accuracyText, evadeText, strengthText, extraText;

	/**
	 * Created only in a non-compact panel. elementIcons is the IconSprite behind elementIcon, and
	 * showItem retargets it for each element type.
	 */
	private org.andengine.c.e.f cuongIcon, elementIcon;
	private IconSprite elementIcons;
	private Item item;

	private PlayerData research;
	private boolean compact;
	private org.andengine.c.c.b scene;
	/**
	 * Both stay null until the first showResearch call with a non-null research.
	 */
	private org.andengine.c.a.g showModifier, hideModifier;
	/**
	 * Raw map keyed by strings such as item_detail_bg, attack or hoa; each value is cast where it
	 * is used.
	 */
	private HashMap textureMap;
	/**
	 * Application context, used only for string resources and Settings.
	 */
	private Context context;

	public final Item getItem() {
		return item;
	}

	public final PlayerData getResearch() {
		return research;
	}

	/**
	 * Before the first successful showResearch, hideModifier is null and only the background step
	 * and u() run. After that, the same hideModifier instance is reused on every call.
	 */
	public final void clear() {
		if (background != null) {
			scene.b((org.andengine.c.c.e) background);
		}
		u();
		if (hideModifier != null) {
			hideModifier.e();
			a(hideModifier);
		}
	}

	/**
	 * Builds a non-compact panel, passing the item_detail_bg texture's d() and e() as width and
	 * height. The non-compact branch then uses only the height, because its background width is
	 * fixed at 320.
	 */
	public ItemDetailPanel(Context context,
			org.andengine.c.c.b scene,
			HashMap textures,
			org.andengine.opengl.a.a_2 font,
			org.andengine.opengl.d.e vbo) {
		this(((org.andengine.opengl.c.c.b) textures
				.get("item_detail_bg")).d(),
				((org.andengine.opengl.c.c.b) textures
						.get("item_detail_bg")).e(),
				context, scene, false, textures, font, vbo);
	}

	public ItemDetailPanel(float width, float height,
			Context context,
			org.andengine.c.c.b scene,
			boolean compact, HashMap textures,
			org.andengine.opengl.a.a_2 font,
			org.andengine.opengl.d.e vbo) {
		super();
		this.context = context.getApplicationContext();
		this.scene = scene;
		this.compact = compact;
		this.textureMap = textures;
		// Colour components are given as fractions of 255. gold is used for the name, cuong,
		// element and extra texts; red for the level; green for the six stat texts.
		org.andengine.d.d.a gold = new org.andengine.d.d.a(1, 233f / 255f, 175f / 255f);
		org.andengine.d.d.a red = new org.andengine.d.d.a(224f / 255f, 4f / 255f, 0);
		org.andengine.d.d.a green = new org.andengine.d.d.a(46f / 255f, 166f / 255f, 148f / 255f);

		org.andengine.opengl.c.c.b bgTexture = (org.andengine.opengl.c.c.b) textures
				.get("item_detail_bg");
		// Non-compact: x -30, width 320, the given height. Compact: x 0, the given width, height
		// 205.
		if (!compact) {
			background = new org.andengine.c.e.f(-30, 0, 320,
					height, bgTexture, vbo);
		} else {
			background = new org.andengine.c.e.f(0, 0, width,
					205, bgTexture, vbo);
		}
		c(background);
		nameText = new org.andengine.c.f.a_2(0, 48, font,
				"", 30, vbo);
		nameText.a(gold);
		c(nameText);

		levelText = new org.andengine.c.f.a_2(17, 40, font,
				"", 15, vbo);
		levelText.a(red);
		c(levelText);
		if (!this.compact) {
			cuongIcon = new org.andengine.c.e.f(77, 43,
					(org.andengine.opengl.c.c.b) textures
							.get("cuong"),
					vbo);
			c(cuongIcon);
			// cuongText goes at cuongIcon.g() + cuongIcon.D() + 5, for example 112 when g() is 77
			// and D() is 30. showItem repeats this rule each time it moves the icon.
			cuongText = new org.andengine.c.f.a_2(cuongIcon.g()
					+ cuongIcon.D() + 5, 40, font, "", 15, vbo);
			cuongText.a(gold);
			c(cuongText);

			elementIcons = new IconSprite(
					(org.andengine.opengl.c.c.b) textures
							.get("hoa"));
			elementIcon = new org.andengine.c.e.f(117, 40,
					elementIcons, vbo);
			c(elementIcon);

			elementText = new org.andengine.c.f.a_2(elementIcon.g()
					+ elementIcons.d() + 5, 40, font, "", 20, vbo);
			elementText.a(gold);
			c(elementText);
		}

		// iconCords places each stat's icon sprite and icons places its text. Row i of both
		// belongs to the same stat, in the order attack, defend, hitpoint, accuracy, evade,
		// strength, forming two columns of three rows.
		int iconCords[][], icons[][];

		if (!compact) {
			iconCords = new int[][] {
					{
							42, 66
					},
					{
							42, 98
					},
					{
							42, 125
					},
					{
							154, 71
					},
					{
							157, 96
					},
					{
							154, 120
					}
			};
			icons = new int[][] {
					{
							63, 66
					},
					{
							63, 93
					},
					{
							63, 120
					},
					{
							176, 66
					},
					{
							176, 93
					},
					{
							176, 120
					}
			};
		} else {
			boolean f = DisplayState.fullscreen;
			iconCords = new int[][] {
					{
							17, 66
					},
					{
							17, 98
					},
					{
							17, 125
					},
					{
							146, 71
					},
					{
							149, 96
					},
					{
							146, 120
					}
			};
			icons = new int[][] {
					{
							36, 66
					},
					{
							36, 93
					},
					{
							36, 120
					},
					{
							166, 66
					},
					{
							166, 93
					},
					{
							166, 120
					}
			};
		}
		// The icon sprites are not kept in fields, so they never move after construction; only the
		// texts change later.
		c(new org.andengine.c.e.f(iconCords[0][0],
				iconCords[0][1],
				(org.andengine.opengl.c.c.b) textures.get("attack"),
				vbo));
		attackText = new org.andengine.c.f.a_2(icons[0][0],
				icons[0][1],
				font, "", 15, vbo);
		attackText.a(green);
		c(attackText);

		c(new org.andengine.c.e.f(iconCords[1][0],
				iconCords[1][1],
				(org.andengine.opengl.c.c.b) textures.get("defend"),
				vbo));
		defendText = new org.andengine.c.f.a_2(icons[1][0],
				icons[1][1],
				font, "", 15, vbo);
		defendText.a(green);
		c(defendText);

		c(new org.andengine.c.e.f(iconCords[2][0],
				iconCords[2][1],
				(org.andengine.opengl.c.c.b) textures.get("hitpoint"),
				vbo));
		hitpointText = new org.andengine.c.f.a_2(icons[2][0],
				icons[2][1],
				font, "", 15, vbo);
		hitpointText.a(green);
		c(hitpointText);

		c(new org.andengine.c.e.f(iconCords[3][0],
				iconCords[3][1],
				(org.andengine.opengl.c.c.b) textures.get("accuracy"),
				vbo));
		accuracyText = new org.andengine.c.f.a_2(icons[3][0],
				icons[3][1],
				font, "", 15, vbo);
		accuracyText.a(green);
		c(accuracyText);

		c(new org.andengine.c.e.f(iconCords[4][0],
				iconCords[4][1],
				(org.andengine.opengl.c.c.b) textures.get("evade"),
				vbo));
		evadeText = new org.andengine.c.f.a_2(icons[4][0],
				icons[4][1],
				font, "", 15, vbo);
		evadeText.a(green);
		c(evadeText);

		c(new org.andengine.c.e.f(iconCords[5][0],
				iconCords[5][1],
				(org.andengine.opengl.c.c.b) textures.get("strength"),
				vbo));
		strengthText = new org.andengine.c.f.a_2(icons[5][0],
				icons[5][1],
				font, "", 15, vbo);
		strengthText.a(green);
		c(strengthText);

		// Only a compact panel has extraText; showResearch writes the win rate into it.
		if (this.compact) {
			extraText = new org.andengine.c.f.a_2(0,
					160,
					font, "", 15, vbo);
			extraText.a(gold);
			c(extraText);
		}
	}

	public final boolean isReady() {
		return b_3;
	}

	/**
	 * Needs a non-compact panel, since cuongText and elementText are null otherwise.
	 */
	public final void syncTexts() {
		nameText.a(levelText.o());
		cuongText.a(attackText.o());
		elementText.a(attackText.o());
		background.h(0);
	}

	public final float getBackgroundWidth() {
		return background.D();
	}

	/**
	 * A null research only clears the field; nothing is shown or hidden. Otherwise the panel is
	 * centred on spawnTime. For example, spawnTime 240 with background.D() 200 gives realSpawnX
	 * 140, which both modifiers and the a(..., 480) call use.
	 */
	public final void showResearch(PlayerData research, float spawnTime) {
		this.research = research;
		if (research != null) {
			scene.b((org.andengine.c.c.e) background);
			scene.a((org.andengine.c.c.e) background);
			float realSpawnX = spawnTime
					- background.D()
							* 0.5f;
			// x stays at realSpawnX. The other pair of values runs from 480 to 480 minus
			// background.E().
			showModifier = new org.andengine.c.a.j(
					0.5f,
					realSpawnX,
					realSpawnX,
					480,
					480
							- background.E(),
					org.andengine.d.h.a.a.a());
			// Swaps showModifier's 480 and 480 - background.E() values, uses 0.25f instead of 0.5f
			// as the first argument, and carries ItemDetailHideListener.
			hideModifier = new org.andengine.c.a.j(
					0.25f,
					realSpawnX,
					realSpawnX,
					480
							- background.E(),
					480,
					new ItemDetailHideListener(this),
					org.andengine.d.h.a.d.a());
			a(spawnTime
					- background.D()
							* 0.5f,
					480);
			nameText.a(research.name);
			// Centred in the background: a background D() of 200 and a name D() of 80 put the name
			// at x 60.
			nameText.a((background.D() - nameText.D()) * 0.5f, 10);
			// String.format uses the default locale, which can write a decimal comma. The replace
			// turns 52,50 into 52.50 before the win_rate string adds the percent sign.
			String rate = String.format("%.2f",
					research.ratio);
			rate = rate.replace(",", ".");
			extraText.a(context.getString(R.string.win_rate,
					rate) + "%");
			extraText.a((background.D() - extraText.D()) * 0.5f,
					extraText.h());
			// The level shown for research comes from research.selection.index.
			levelText.a(context.getString(R.string.research_lv,
					research.selection.index));
			levelText.a((background.D() - levelText.D()) * 0.5f,
					levelText.h());
			// Each stat row is value and bonus formatted through research_attribute, followed by a
			// percent sign.
			attackText.a(context.getString(R.string.research_attribute,
					String.valueOf(research.attack),
					String.valueOf(research.attackBonus)) + "%");
			defendText.a(context.getString(R.string.research_attribute,
					String.valueOf(research.defense),
					String.valueOf(research.defendBonus)) + "%");
			hitpointText.a(context.getString(R.string.research_attribute,
					String.valueOf(research.hitpoint),
					String.valueOf(research.hitpointBonus)) + "%");
			accuracyText.a(context.getString(R.string.research_attribute,
					String.valueOf(research.accuracy),
					String.valueOf(research.accuracyBonus)) + "%");
			evadeText.a(context.getString(R.string.research_attribute,
					String.valueOf(research.evasion),
					String.valueOf(research.evadeBonus)) + "%");
			strengthText.a(context.getString(R.string.research_attribute,
					String.valueOf(research.strength),
					String.valueOf(research.strengthBonus)) + "%");
			u();
			showModifier.e();
			a(showModifier);
			a(true);
		}
	}

	/**
	 * Needs a non-compact panel, because both paths touch cuongIcon or elementIcon, which only
	 * that layout creates.
	 */
	@SuppressWarnings("unchecked")
	public final void showItem(Item item) {
		this.item = item;
		// A null item blanks the name, level and element texts, sets the number texts to 0, and
		// puts cuongIcon back at x 85 with cuongText 5 past it.
		if (item == null) {
			nameText.a("");
			levelText.a("");
			cuongText.a("0");
			elementIcon.a(false);
			elementText.a("");
			attackText.a("0");
			defendText.a("0");
			hitpointText.a("0");
			accuracyText.a("0");
			evadeText.a("0");
			strengthText.a("0");
			cuongIcon.a(85,
					cuongIcon.h());
			cuongText.a(cuongIcon.g()
					+ cuongIcon.D() + 5, cuongText.h());
		} else {
			String name = "";
			// The Vietnamese setting selects item.name; any other setting selects
			// item.localizedName.
			if (Settings.getInstance(context)
					.isVietnamese()) {
				name = item.name;
			} else {
				name = item.localizedName;
			}
			// Falls back to name when the localized name is empty. If that is empty too, the name
			// stays blank.
			if (TextUtils.isEmpty(name)) {
				name = item.name;
			}
			nameText.a(name);
			// Centred the same way as in showResearch, but offset by background.g().
			nameText.a(background.g()
					+ (background.D() - nameText.D()) * 0.5f, 10);

			levelText.a(context.getString(R.string.research_lv,
					item.level));
			cuongText.a(String.valueOf(item.cuong));
			// Example: elementName X, elementRate 10 and elementBonus 5 give X(10%+5%).
			elementText.a(item.elementName
					+ "("
					+ item.elementRate
					+ "%"
					+ "+"
					+ item.elementBonus
					+ "%)");
			// In fullscreen the three x positions shift left by 10: 12, 70 and 110 become 2, 60
			// and 100.
			float fOffset = 0;
			if (DisplayState.fullscreen) {
				fOffset = -10;
			}
			float ignoreElementX = 12 + fOffset;
			float ignoreCuongX = 70 + fOffset;
			float ignoreElementTextX = 110 + fOffset;
			// Cases 101 to 105 differ only in the texture key given to elementIcons. Any other
			// elementType takes the default branch, which hides the element icon and text.
			switch (item.elementType) {
				default: {
					elementIcon.a(false);
					elementText.a(false);
					// With no element shown, level and cuong are centred around the middle of the
					// background. For example, with D() 320, midX is 160, so the level goes to g()
					// + 110 and cuongIcon to g() + 180.
					float midX = background.D()
							* 0.5f;
					levelText.a(background.g() + midX - 50,
							levelText.h());

					cuongIcon.a(background.g() + midX + 20,
							cuongIcon.h());
					cuongText.a(cuongIcon.g()
							+ cuongIcon.D() + 5, cuongText.h());
				}
					break;
				// Level, cuong icon, cuong text, element icon and element text are laid out left
				// to right. Each text is placed 5 past its icon's g() + D().
				case 101: {
					elementIcons.setRegion(
							(org.andengine.opengl.c.c.b) textureMap.get("hoa"),
							elementIcon);
					elementIcon.a(true);
					elementText.a(true);
					levelText.a(ignoreElementX,
							levelText.h());

					cuongIcon.a(ignoreCuongX,
							cuongIcon.h());
					cuongText.a(cuongIcon.g()
							+ cuongIcon.D() + 5, cuongText.h());

					elementIcon.a(ignoreElementTextX,
							elementIcon.h());
					elementText.a(elementIcon.g()
							+ elementIcon.D() + 5,
							elementText.h());
				}
					break;
				case 102: {
					elementIcons.setRegion(
							(org.andengine.opengl.c.c.b) textureMap.get("thuy"),
							elementIcon);
					elementIcon.a(true);
					elementText.a(true);
					levelText.a(ignoreElementX,
							levelText.h());

					cuongIcon.a(ignoreCuongX,
							cuongIcon.h());
					cuongText.a(cuongIcon.g()
							+ cuongIcon.D() + 5, cuongText.h());

					elementIcon.a(ignoreElementTextX,
							elementIcon.h());
					elementText.a(elementIcon.g()
							+ elementIcon.D() + 5,
							elementText.h());
				}
					break;
				case 103: {
					elementIcons.setRegion(
							(org.andengine.opengl.c.c.b) textureMap.get("moc"),
							elementIcon);
					elementIcon.a(true);
					elementText.a(true);
					levelText.a(ignoreElementX,
							levelText.h());

					cuongIcon.a(ignoreCuongX,
							cuongIcon.h());
					cuongText.a(cuongIcon.g()
							+ cuongIcon.D() + 5, cuongText.h());

					elementIcon.a(ignoreElementTextX,
							elementIcon.h());
					elementText.a(elementIcon.g()
							+ elementIcon.D() + 5,
							elementText.h());
				}
					break;
				case 105: {
					elementIcons.setRegion(
							(org.andengine.opengl.c.c.b) textureMap.get("phong"),
							elementIcon);
					elementIcon.a(true);
					elementText.a(true);
					levelText.a(ignoreElementX,
							levelText.h());

					cuongIcon.a(ignoreCuongX,
							cuongIcon.h());
					cuongText.a(cuongIcon.g()
							+ cuongIcon.D() + 5, cuongText.h());

					elementIcon.a(ignoreElementTextX,
							elementIcon.h());
					elementText.a(elementIcon.g()
							+ elementIcon.D() + 5,
							elementText.h());
				}
					break;
				case 104: {
					elementIcons.setRegion(
							(org.andengine.opengl.c.c.b) textureMap.get("tho"),
							elementIcon);
					elementIcon.a(true);
					elementText.a(true);
					levelText.a(ignoreElementX,
							levelText.h());

					cuongIcon.a(ignoreCuongX,
							cuongIcon.h());
					cuongText.a(cuongIcon.g()
							+ cuongIcon.D() + 5, cuongText.h());

					elementIcon.a(ignoreElementTextX,
							elementIcon.h());
					elementText.a(elementIcon.g()
							+ elementIcon.D() + 5,
							elementText.h());
				}
					break;
			}
			// Same row format as showResearch, but from Item fields: defend and evade here, where
			// PlayerData uses defense and evasion.
			attackText.a(context.getString(R.string.research_attribute,
					String.valueOf(item.attack),
					String.valueOf(item.attackBonus)) + "%");
			defendText.a(context.getString(R.string.research_attribute,
					String.valueOf(item.defend),
					String.valueOf(item.defendBonus)) + "%");
			hitpointText.a(context.getString(R.string.research_attribute,
					String.valueOf(item.hitpoint),
					String.valueOf(item.hitpointBonus)) + "%");
			accuracyText.a(context.getString(R.string.research_attribute,
					String.valueOf(item.accuracy),
					String.valueOf(item.accuracyBonus)) + "%");
			evadeText.a(context.getString(R.string.research_attribute,
					String.valueOf(item.evade),
					String.valueOf(item.evadeBonus)) + "%");
			strengthText.a(context.getString(R.string.research_attribute,
					String.valueOf(item.strength),
					String.valueOf(item.strengthBonus)) + "%");
		}
	}
}
