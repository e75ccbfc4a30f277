/*
 * Shows one selected item and the character's stat totals under different equipment. showItem lays
 * out the name, level, price and bonus rows, the gold and stone rows, and a description title for
 * category 4; a null item resets them. loadStats builds two totals, stats[0] and stats[1], from
 * Session.profile and the equipped list, and resets mode, equipped and added. equipItem then edits
 * the total that mode selects, and setMode switches which total statLabels shows. Calling
 * loadStats again discards every earlier equipItem change.
 */
package vn.me.magestrike.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.andengine.c.e.f;
import org.andengine.c.f.a_2;
import org.andengine.c.f.d;
import org.andengine.opengl.d.e;

import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.SlotLists;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Item;

/**
 * Every child is created and attached in the constructor, and the public methods only change the
 * state of the existing children.
 */
public final class AttributePanel extends f {
	/**
	 * Vu khi dang duoc show hinh
	 */
	private Item item;
	/**
	 * 0 => trang bi dang su dung
	 * 1 => trang bi sau khi trang bi moi
	 */
	private Item[] stats;
	/**
	 * Danh sach trang bi dang vat khi
	 */
	private ArrayList equipped;
	/**
	 * Danh sach trang bi dang trang bi moi
	 */
	private ArrayList added;
	/**
	 * Che do dang hien thi thong so
	 */
	private int mode;
	
	/**
	 * These icons are kept so that showItem can swap iconHolder's region according to the item's
	 * bonusType.
	 */
	private org.andengine.opengl.c.c.b attackIcon, defendIcon, healthIcon, accuracyIcon, evadeIcon;
	
	private a_2 nameLabel, levelLabel, valueLabel, bonusLabel, descriptionLabel;
	
	private f costIcon, slotIcon;
	
	private AttributeLabels itemLabels, statLabels;
	
	private IconSprite iconHolder;
	
	/**
	 * showItem fills oneHandLabel and twoHandLabel with prices or defaultValue; which pair carries
	 * gold and which carries stone depends on the branch it takes.
	 */
	private f oneHandSprite, twoHandSprite;
	
	private a_2 oneHandLabel, twoHandLabel, gemLabel, goldLabel;
	
	private f background, overlay;
	
	private a_2 titleLabel;
	
	/**
	 * The application context is used by both AttributeLabels instances to format
	 * R.string.research_attribute.
	 */
	Context context;
	
	
	public AttributePanel(final float pX, final float pWidth,
			final e pVertexBufferObjectManager,
			final org.andengine.opengl.a.a_2 pFont,
			final org.andengine.opengl.a.a_2 pTitleFont,
			final Context act,
			final org.andengine.opengl.c.c.b pListRegion,
			final org.andengine.opengl.c.c.b pOneHandIcon,
			final org.andengine.opengl.c.c.b pTwoHandIcon,
			final org.andengine.opengl.c.c.b pCostIcon,
			final org.andengine.opengl.c.c.b pAttackIcon,
			final org.andengine.opengl.c.c.b pDefendIcon,
			final org.andengine.opengl.c.c.b pHealthIcon,
			final org.andengine.opengl.c.c.b pAccuracyIcon,
			final org.andengine.opengl.c.c.b pEvadeIcon,
			final HashMap pResource) {
		super(pX, 0, pWidth, 386, pListRegion, pVertexBufferObjectManager);
		
		final org.andengine.opengl.c.c.b frame = (org.andengine.opengl.c.c.b) pResource.get("i_khung_lv");
		// Both frames are width1 wide and start at (pWidth - width1) / 2; a pWidth of 300 gives a
		// width of 290 at x 5.
		int width1 = (int) pWidth - 10;
		
		this.c(new f((pWidth - width1) / 2, 0 + 5,
				width1, 30, frame, pVertexBufferObjectManager));
		// frame2's h() sets both the description label's y and the overlay height, frame2.h() -
		// 20.
		final f frame2 = new f((pWidth - width1) / 2, 180,
				width1, 30, frame, pVertexBufferObjectManager);
		this.c(frame2);
		
		// This must run before the AttributeLabels are built, because loadStats at the end of the
		// constructor calls showStats, which reads context.
		context = act.getApplicationContext();
		
		attackIcon = pAttackIcon;
		defendIcon = pDefendIcon;
		healthIcon = pHealthIcon;
		accuracyIcon = pAccuracyIcon;
		evadeIcon = pEvadeIcon;
		
		// Ten vu khi
		nameLabel = new TruncatedText(0, 0 + 4.5f, pFont, "", 30, new d(org.andengine.d.a_2.CENTER),
				this.K());
		nameLabel.a(0.98f, 0.878f, 0.682f);
		nameLabel.m(this.B);
		nameLabel.a(org.andengine.c.f.e.WORDS);
		
		// Cap do y/c + gia tien + thuoc tinh
		levelLabel = new TruncatedText(10, 36, pFont, "", 10,
				new d(org.andengine.d.a_2.LEFT),
				this.K());
		levelLabel.a(0.7f, 0, 0);
		levelLabel.m(50);
		this.c(levelLabel);
		// These x positions only seed the layout; showItem recomputes the level, cost, value, slot
		// and bonus positions for each item.
		costIcon = new f(levelLabel.g() + levelLabel.T(), 38,
				pCostIcon, this.K());
		this.c(costIcon);
		valueLabel = new TruncatedText(costIcon.g() + costIcon.D() + 5,
				36, pFont, "", 3,
				this.K());
		valueLabel.a(0.07f, 0.168f, 0.256f);
		this.c(valueLabel);
		
		// iconHolder starts with attackIcon, and showItem calls setRegion for bonus types 101 to
		// 105.
		iconHolder = new IconSprite(attackIcon);
		slotIcon = new f(valueLabel.g() + valueLabel.D(), 35,
				iconHolder, this.K());
		slotIcon.a(false);
		this.c(slotIcon);
		bonusLabel = new TruncatedText(slotIcon.g() + slotIcon.D() + 5,
				36, pFont, "",
				20, this.K());
		bonusLabel.a(0.07f, 0.168f, 0.256f);
		bonusLabel.a(false);
		this.c(bonusLabel);
		
		// Mo ta vu khi
		descriptionLabel = new TruncatedText(0, frame2.h(), pFont, Session.profile.displayName,
					30, new d(
							org.andengine.d.a_2.CENTER),
					this.K());
		descriptionLabel.m(pWidth - 0 - 0);
		descriptionLabel.a(org.andengine.c.f.e.WORDS);
		descriptionLabel.a(0.98f, 0.878f, 0.682f);
		this.c(descriptionLabel);;
		
		// Hien thi cac chi so cua vu khi
		itemLabels = new AttributeLabels(
				this, 62, pFont, this, pResource, this.K());
		
		statLabels = new AttributeLabels(
				this, 210, pFont, this, pResource, this.K());
		
		// statLabels must already exist here, because loadStats ends with statLabels.showStats.
		loadStats();
		
		oneHandSprite = new f(
				B / 2, 138, pOneHandIcon, pVertexBufferObjectManager);
		oneHandSprite.a(false);
		twoHandSprite = new f(
				B / 2, 138, pTwoHandIcon, pVertexBufferObjectManager);
		twoHandSprite.a(false);
		oneHandLabel = new TruncatedText(oneHandSprite.g() + oneHandSprite.D() + 4,
				137, pFont, "",
				30, new d(org.andengine.d.a_2.LEFT),
				this.K());
		oneHandLabel.a(0.07f, 0.168f, 0.256f);
		twoHandLabel = new TruncatedText(twoHandSprite.g() + twoHandSprite.D() + 4,
				137, pFont, "",
				30, new d(
						org.andengine.d.a_2.LEFT),
				this.K());
		twoHandLabel.a(0.07f, 0.168f, 0.256f);
		
		// So kim cuong dang so huu
		final org.andengine.opengl.c.c.b topFrame = (org.andengine.opengl.c.c.b) pResource
				.get("i_khung_nhap_da");
		final f topSprite = new f(20, 280,
				topFrame, pVertexBufferObjectManager);
		// The label's y is (topFrame.e() - pFont.d()) / 2 inside topSprite. The stone count is
		// read once here and refreshed by each showItem call.
		gemLabel = new TruncatedText(30, (topFrame.e() - pFont
				.d())
				/ 2,
				pFont, "" + Session.profile.stones, 30, new d(
						org.andengine.d.a_2.CENTER),
				this.K());
		gemLabel.a(0.98f, 0.878f, 0.682f);
		gemLabel.a(org.andengine.c.f.e.WORDS);
		gemLabel.m(topSprite.D() - 30);
		topSprite.c(gemLabel);
		this.c(topSprite);
		// So vang dang so huu
		final org.andengine.opengl.c.c.b goldFrame = (org.andengine.opengl.c.c.b) pResource
				.get("i_khung_nhap_vang");
		final f goldSprite = new f(20, 321,
				goldFrame, pVertexBufferObjectManager);
		goldLabel = new TruncatedText(30, (goldFrame.e() - pFont
				.d())
				/ 2,
				pFont, "" + Session.profile.gold, 30, new d(
						org.andengine.d.a_2.CENTER),
				this.K());
		goldLabel.a(0.98f, 0.878f, 0.682f);
		goldLabel.a(org.andengine.c.f.e.WORDS);
		goldLabel.m(goldSprite.D() - 30);
		goldSprite.c(goldLabel);
		this.c(goldSprite);
		
		background = new f(
				0f, 0f, B, C,
				pListRegion, pVertexBufferObjectManager);
		this.c(background);
		
		// The overlay's region reuses pListRegion's four values with frame2.h() - 20 as the last
		// argument, the same value used for the overlay's own height.
		final org.andengine.opengl.c.c.d overlayRegion = new org.andengine.opengl.c.c.d(
				pListRegion.a(), pListRegion.b(), pListRegion
						.c(), pListRegion.d(), frame2.h() - 20);
		overlay = new f(
				0f, 0f, B, frame2.h() - 20,
				overlayRegion, pVertexBufferObjectManager);
		this.c(overlay);
		
		this.c(oneHandSprite);
		this.c(twoHandSprite);
		this.c(oneHandLabel);
		this.c(twoHandLabel);
		this.c(nameLabel);
		
		// Mo ta chi tiet cua vat pham
		titleLabel = new TruncatedText(20, 36, pTitleFont, "", 210,
				new d(org.andengine.d.a_2.CENTER), this.K());
		titleLabel.a(0.07f, 0.168f, 0.256f);
		titleLabel.m(B - 40);
		titleLabel.a(org.andengine.c.f.e.WORDS);
		this.c(titleLabel);
	}
	
	/**
	 * Rebuilds both stat totals from the caps in Session.profile and resets mode, equipped and
	 * added, so any earlier equipItem changes are dropped. stats[0] stays at the caps. stats[1] is
	 * the caps minus every equipped item: attack 500 with equipped attacks 40 and 60 gives
	 * stats[1].attack 400.
	 */
	public final void loadStats() {
		stats = new Item[2];
		for (int i = 0; i < stats.length; i++) {
			final Item item = new Item();
			item.attack = Session.profile.attack;
			item.defend = Session.profile.defense;
			item.health = Session.profile.hitpoint;
			item.strength = Session.profile.strength;
			item.accuracy = Session.profile.accuracy;
			item.evade = Session.profile.evasion;
			item.accuracyBonus = Session.profile.accuracyBonus;
			item.attackBonus = Session.profile.attackBonus;
			item.defendBonus = Session.profile.defendBonus;
			item.evadeBonus = Session.profile.evadeBonus;
			item.healthBonus = Session.profile.hitpointBonus;
			item.strengthBonus = Session.profile.strengthBonus;
			stats[i] = item;
		}
		// Resetting mode to the gender value makes the next equipItem edit stats[0] and equipped,
		// which matches the stats[0] shown at the end of this method.
		mode = Session.profile.gender;
		// equipItem later removes items from and adds items to this same list object.
		equipped = InventoryManager.getInstance().getEquippedItems();
		// Danh sach trang bi them vao moi tu vat pham trong hanh trang
		added = new ArrayList();
		for (final Item item : (ArrayList<Item>) equipped) {
			stats[1].attack -= item.attack;
			stats[1].defend -= item.defend;
			stats[1].health -= item.health;
			stats[1].strength -= item.strength;
			stats[1].accuracy -= item.accuracy;
			stats[1].evade -= item.evade;
			stats[1].accuracyBonus -= item.accuracyBonus;
			stats[1].attackBonus -= item.attackBonus;
			stats[1].defendBonus -= item.defendBonus;
			stats[1].evadeBonus -= item.evadeBonus;
			stats[1].healthBonus -= item.healthBonus;
			stats[1].strengthBonus -= item.strengthBonus;
		}
		// stats[0] is shown because mode was just reset to the gender value.
		statLabels.showStats(stats[0]);
	}
	
	/**
	 * Returns the last item passed to showItem, which may be null.
	 */
	public final Item getItem() {
		return item;
	}
	
	public final void showItem(final Item pItem,
			final f pInfoConfirmButton) {
		// The button goes to y 123 by default and to y 300 for category 4 items.
		if (pInfoConfirmButton != null)
			pInfoConfirmButton.a(pInfoConfirmButton
					.g(), 123);
		
		item = pItem;
		itemLabels.showStats(pItem);
		
		goldLabel.a("" + Session.profile.gold);
		gemLabel.a("" + Session.profile.stones);
		background.a(false);
		titleLabel.a(false);
		overlay.a(false);
		
		// add shifts the price rows down for category 4 items; with both prices zero,
		// oneHandSprite goes to 128 + 190 = 318.
		float add = 0;
		if (pItem != null) {
			if (pItem.category == 4) {
				if (pInfoConfirmButton != null)
					pInfoConfirmButton.a(
							pInfoConfirmButton.g(), 300);
				background.a(true);
				titleLabel.a(true);
				add = 190;
				// Any exception in the description lookup or title update is printed and
				// swallowed, so the price and name layout below still runs.
				try {
					String bonusText = pItem.description;
					// When the item has no description, the first entry in slot list 4 with the
					// same type supplies it. The text is also copied onto pItem, so later calls skip
					// the search.
					if (bonusText == null) {
						// Lay mo ta tu danh sach goc theo id
						final Iterator iterator = SlotLists
								.getInstance().getSlot(
										4).iterator();
						while (iterator.hasNext()) {
							final Item piece = (Item) iterator.next();
							if (piece.typeId == pItem.typeId) {
								bonusText = piece.description;
								pItem.description = piece.description;
								break;
							}
						}
					}
					// Text whose length is not below titleLabel.L() is not set, and the title
					// is cleared instead.
					if (bonusText != null
							&& bonusText.length() < titleLabel.L()) {
						// titleLabel.d(1) is called before the text is set.
						titleLabel.d(1);
						titleLabel.a(bonusText);
					} else {
						titleLabel.a("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Neither price is set: only the stone row is used, and it shows defaultValue.
			if (pItem.goldPrice == 0 && pItem.stonePrice == 0) {
				// In every price branch, a label's y is its sprite's row plus half of the sprite's
				// E() minus half of the label's E(); E() values of 24 and 16 put the label at row
				// + 4.
				oneHandSprite.a(oneHandSprite.g(),
						128 + add);
				oneHandSprite.a(true);
				twoHandSprite.a(false);
				oneHandLabel.a(true);
				twoHandLabel.a(false);
				oneHandLabel.a(
						oneHandLabel.g(),
						128 + add
								+ twoHandSprite.E() / 2
								- oneHandLabel
										.E() / 2);
				oneHandLabel.a(pItem.defaultValue + "");
			} else if (pItem.goldPrice != 0) {
				if (pItem.stonePrice != 0) {
					// With both prices, twoHandSprite sits at 120 + add and oneHandSprite sits
					// below it at twoHandSprite.I() + 120 + add. The gold label lines up with
					// twoHandSprite's row and the stone label with oneHandSprite's row.
					twoHandSprite.a(twoHandSprite.g(),
							120 + add);
					twoHandSprite.a(true);
					oneHandSprite
							.a(
									oneHandSprite
											.g(),
									twoHandSprite
											.I()
											+ 120
											+ add);
					oneHandSprite.a(true);
					oneHandLabel.a(true);
					oneHandLabel.a(
							oneHandLabel.g(),
							120
									+ add
									+ twoHandSprite
											.E() / 2
									- oneHandLabel
											.E() / 2);
					oneHandLabel.a(pItem.goldPrice + "");
					twoHandLabel.a(true);
					twoHandLabel
							.a(twoHandLabel.g(),
									add + (
											oneHandSprite
													.I() + 120)
											+ oneHandSprite
													.E()
											/ 2
											- twoHandLabel
													.E() / 2);
					twoHandLabel.a(pItem.stonePrice + "");
				} else {
					// With gold only, twoHandSprite takes the single row and oneHandLabel carries
					// goldPrice, while oneHandSprite and twoHandLabel get false.
					twoHandSprite.a(twoHandSprite.g(),
							128 + add);
					twoHandSprite.a(true);
					oneHandSprite.a(false);
					twoHandLabel.a(false);
					oneHandLabel.a(true);
					oneHandLabel.a(
							oneHandLabel.g(),
							128 + add
									+ twoHandSprite
											.E() / 2
									- oneHandLabel
											.E() / 2);
					oneHandLabel.a(pItem.goldPrice + "");
				}
			} else {
				// With stone only, oneHandSprite takes the single row and twoHandLabel carries
				// stonePrice.
				oneHandSprite.a(oneHandSprite.g(),
						128 + add);
				oneHandSprite.a(true);
				twoHandSprite.a(false);
				oneHandLabel.a(false);
				twoHandLabel.a(true);
				twoHandLabel.a(
						twoHandLabel.g(),
						128 + add
								+ oneHandSprite.E()
								/ 2
								- twoHandLabel
										.E() / 2);
				twoHandLabel.a(pItem.stonePrice + "");
			}
			nameLabel.a(pItem.name + "");
			levelLabel.a("Lv " + pItem.level);
			valueLabel.a(pItem.price + "");
			// With no bonus, the level, cost and value row is centred using 10-unit gaps; a D() of
			// 300 and a width of 140 put levelLabel at x 80.
			if (pItem.bonusType == 0) {
				slotIcon.a(false);
				bonusLabel.a(false);
				final float width = levelLabel.D()
						+ 10 + costIcon.D()
						+ valueLabel.D();
				levelLabel.a((D() - width)
						* 0.5f, levelLabel.h());
				costIcon.a(levelLabel.g()
						+ levelLabel.D() + 10,
						costIcon.h());
				valueLabel.a(costIcon.g()
						+ costIcon.D(),
						valueLabel.h());
			} else {
				// A bonusType outside 101 to 105 leaves iconHolder with whatever region it last
				// had.
				switch (pItem.bonusType) {
				case 101:
					iconHolder.setRegion(attackIcon,
							slotIcon);
					break;
				case 102:
					iconHolder.setRegion(defendIcon,
							slotIcon);
					break;
				case 103:
					iconHolder.setRegion(healthIcon,
							slotIcon);
					break;
				case 104:
					iconHolder.setRegion(accuracyIcon,
							slotIcon);
					break;
				case 105:
					iconHolder.setRegion(evadeIcon,
							slotIcon);
					break;
				}
				// A bonusValue of 50, bonusPercent of 10 and extraBonusPercent of 5 produce
				// "50(10%+5%)".
				bonusLabel.a(pItem.bonusValue
						+ "(" + pItem.bonusPercent
						+ "%+" + pItem.extraBonusPercent
						+ "%)");
				slotIcon.a(true);
				bonusLabel.a(true);
				// With a bonus, the gaps shrink to 2 units so that the wider five-part row can
				// still be centred.
				final float width = levelLabel.D()
						+ 2 + costIcon.D()
						+ valueLabel.D()
						+ 2 + slotIcon.D()
						+ bonusLabel.D();
				levelLabel.a((D() - width)
						* 0.5f, levelLabel.h());
				costIcon.a(levelLabel.g()
						+ levelLabel.D() + 2,
						costIcon.h());
				valueLabel.a(costIcon.g()
						+ costIcon.D(),
						valueLabel.h());
				slotIcon.a(valueLabel.g()
						+ valueLabel.D() + 2,
						slotIcon.h());
				bonusLabel.a(slotIcon.g()
						+ slotIcon.D(),
						bonusLabel.h());
			}
		} else {
			// A null item clears the texts, puts levelLabel and costIcon at the fixed x values 60
			// and 142, and passes true to overlay.a.
			twoHandSprite.a(false);
			oneHandSprite.a(false);
			oneHandLabel.a("");
			twoHandLabel.a("");
			nameLabel.a("");
			levelLabel.a("");
			valueLabel.a("0");
			levelLabel.a(60, levelLabel.h());
			costIcon.a(142, costIcon.h());
			valueLabel.a(costIcon.g()
					+ costIcon.D() + 5, valueLabel
					.h());
			slotIcon.a(false);
			bonusLabel.a(false);
			overlay.a(true);
		}
	}
	
	/**
	 * Picks stats[0] and equipped when mode equals the gender value, and stats[1] and added
	 * otherwise. Each list item with pItem's category is subtracted and removed, walking backwards
	 * so that a removal never skips the next index. When pEquip is true, pItem is then added and
	 * appended. For example, attack 400 with a category 1 item of attack 60, equipping a category
	 * 1 item of attack 90, gives 430. When pEquip is false, pItem supplies only its category.
	 */
	public final void equipItem(final Item pItem,
			final boolean pEquip) {
		ArrayList list;
		Item stat;
		if (mode == Session.profile.gender) {
			stat = stats[0];
			list = equipped;
		} else {
			stat = stats[1];
			list = added;
		}
		if (pEquip) {
			for (int i = list.size() - 1; i >= 0; i--) {
				final Item item = (Item) list.get(i);
				if (item.category == pItem.category) {
					stat.attack -= item.attack;
					stat.defend -= item.defend;
					stat.health -= item.health;
					stat.strength -= item.strength;
					stat.accuracy -= item.accuracy;
					stat.evade -= item.evade;
					stat.accuracyBonus -= item.accuracyBonus;
					stat.attackBonus -= item.attackBonus;
					stat.defendBonus -= item.defendBonus;
					stat.evadeBonus -= item.evadeBonus;
					stat.healthBonus -= item.healthBonus;
					stat.strengthBonus -= item.strengthBonus;
					list.remove(i);
				}
			}
			stat.attack += pItem.attack;
			stat.defend += pItem.defend;
			stat.health += pItem.health;
			stat.strength += pItem.strength;
			stat.accuracy += pItem.accuracy;
			stat.evade += pItem.evade;
			stat.accuracyBonus += pItem.accuracyBonus;
			stat.attackBonus += pItem.attackBonus;
			stat.defendBonus += pItem.defendBonus;
			stat.evadeBonus += pItem.evadeBonus;
			stat.healthBonus += pItem.healthBonus;
			stat.strengthBonus += pItem.strengthBonus;
			list.add(pItem);
		} else {
			for (int i = list.size() - 1; i >= 0; i--) {
				final Item item = (Item) list.get(i);
				if (item.category == pItem.category) {
					stat.attack -= item.attack;
					stat.defend -= item.defend;
					stat.health -= item.health;
					stat.strength -= item.strength;
					stat.accuracy -= item.accuracy;
					stat.evade -= item.evade;
					stat.accuracyBonus -= item.accuracyBonus;
					stat.attackBonus -= item.attackBonus;
					stat.defendBonus -= item.defendBonus;
					stat.evadeBonus -= item.evadeBonus;
					stat.healthBonus -= item.healthBonus;
					stat.strengthBonus -= item.strengthBonus;
					list.remove(i);
				}
			}
		}
		// The edited total is always the one shown, whichever mode selected it.
		statLabels.showStats(stat);
	}
	
	/**
	 * Doi che do hien thi thong so
	 */
	public final void setMode(final int newMode) {
		// Calling with the current mode does nothing, so it does not refresh the labels.
		if (newMode != mode) {
			mode = newMode;
			if (mode == Session.profile.gender) {
				statLabels.showStats(stats[0]);
			} else {
				statLabels.showStats(stats[1]);
			}
		}
	}
	
	/**
	 * Passes pSecondsElapsed unchanged to super.i and adds no behaviour of its own.
	 */
	@Override
	protected final void i(
			final float pSecondsElapsed) {
		super.i(pSecondsElapsed);
	}
}
