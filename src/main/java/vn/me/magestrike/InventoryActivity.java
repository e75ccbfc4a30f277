/*
 * Runs an inventory screen built on AndEngine. Resource loading creates fonts, texture atlases and
 * a name-to-region map, and scene building reads all of them, so it must run first. The scene
 * holds an item grid, two character panels, an attribute panel, tab and action buttons, and name,
 * level and progress readouts. Grid selections reach onItemSelected, which updates the matching
 * panel and, for items at the profile's gender position, schedules a delayed message keyed by item
 * id. refreshCategory and refreshItems re-feed the grid from InventoryManager with the current
 * category and tab index, and returnToMenu picks the next activity from the flag read in onCreate.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.andengine.c.c.d;
import org.andengine.c.e.c;
import org.andengine.c.e.i;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.inventory.SlotLists;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.ui.AttributePanel;
import vn.me.magestrike.ui.CharacterPanel;
import vn.me.magestrike.ui.MessageOverlay;
import vn.me.magestrike.ui.SelectionListener;
import vn.me.magestrike.ui.SpellSelectScene;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.ui.TradePanel;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.ui.ItemGrid;
import vn.me.magestrike.util.AppUtils;

public class InventoryActivity extends ISimpleLayoutGameActivity implements
		d, SelectionListener {

	private b backgroundRegion;
	private b buttonGirl;
	private b buttonBoy;
	private b buttonGayUp;
	private b buttonGayDown;
	private b buttonNonUp;
	private b buttonNonDown;
	private b buttonClothesUp;
	private b buttonClothesDown;
	private b buttonSectUp;
	private b buttonSectDown;
	private b buttonSpellUp;
	private b buttonSpellDown;
	private b infoRegion;
	private b largeFrame;
	private b smallFrame;
	private b smallFrameSelected;
	private b checkRegion;
	private b iconDa;
	private b iconDaClick;
	private b buttonOkUp;
	private b buttonOkDown;
	private b daRegion;
	private b dialogBackground;
	private b closeRegion;
	private b closePressRegion;
	private b npcShopRegion;

	private org.andengine.opengl.a.a_2 mainFont;
	private org.andengine.opengl.a.a_2 largeFont;
	private org.andengine.opengl.a.a_2 smallFont;
	/**
	 * Font and shop atlases are kept as fields so onDestroy can release them.
	 */
	private org.andengine.opengl.c.a.a.a_2 mainFontAtlas;
	private org.andengine.opengl.c.a.a.a_2 largeFontAtlas;
	private org.andengine.opengl.c.a.a.a_2 dialogCloseAtlas;
	private org.andengine.opengl.c.a.a.a_2 shopAtlas;
	private org.andengine.opengl.c.a.a.a_2 npcShopAtlas;

	/**
	 * Filled from the shop atlas description file and then given the dialog atlas entries; scene
	 * building reads every region from it by name.
	 */
	private HashMap textureRegions;

	SpellSelectScene spellSelectScene;
	MessageOverlay messageOverlay;
	InventoryManager inventoryManager;
	TradePanel tradePanel;
	TextButton sellButton;
	ItemGrid itemGrid;
	CharacterPanel equipArea;
	CharacterPanel bagArea;
	AttributePanel attributePanel;
	c sortButton = null;
	i tabSwitch;

	org.andengine.c.c.b scene;
	/**
	 * Category currently shown in the grid; scene building sets it to 0, and 4 is the value that
	 * may need a server request.
	 */
	int category;
	/**
	 * Set in onCreate from the FROM_WAITING_SCREEN extra and read only by returnToMenu.
	 */
	private boolean fromWaitingScreen = false;

	PlayerState playerState = PlayerState.getInstance();

	/**
	 * Given to attachHandler at the end of scene building for the listed network message ids.
	 */
	private Handler messageHandler = new InventoryMessageHandler(
			this);

	/**
	 * Holds delayed item updates: what 0 after a focus and what 1 after an unfocus, each tagged
	 * with the item's cached Integer key so a later selection can cancel it.
	 */
	private Handler updateHandler = new InventoryUpdateHandler(this);

	/**
	 * One Integer per item id. Handler.removeMessages compares the object by identity, so posting
	 * and cancelling must use the same instance.
	 */
	private final SparseArray<Integer> updateKeys = new SparseArray<Integer>();

	private ActionListener actionListener = new InventoryActionListener(
			this);

	/**
	 * Leaves the inventory. Coming from the waiting screen with an active player, it clears the
	 * back stack up to BoardListActivity. With an inactive player it drops pending updates, sends
	 * the win and loss counts and reopens WaitingActivity. Otherwise it opens ShopActivity. Every
	 * branch finishes this activity.
	 */
	final void returnToMenu() {
		if (fromWaitingScreen) {
			if (playerState.active) {
				Intent mainIntent = new Intent(this,
						BoardListActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);
				this.finish();
			} else {
				// Pending delayed item updates are dropped before leaving, so none fires after the
				// screen has closed.
				updateHandler.removeMessages(0);
				updateHandler.removeMessages(1);
				updateHandler.removeCallbacksAndMessages(null);
				NetworkClient networkClient = this.eventManager;
				NetworkClient.sendIdPairF(
						playerState.wins, playerState.losses);
				openWaitingScreen();
			}
		} else {
			startActivity(new Intent(this, ShopActivity.class));
			this.finish();
		}
	}

	/**
	 * Starts WaitingActivity with FROM_INVENTORY_SCREEN set to 1 in its extras, then finishes this
	 * activity.
	 */
	final void openWaitingScreen() {
		Intent mainIntent = new Intent(this, WaitingActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("FROM_INVENTORY_SCREEN", 1);
		mainIntent.putExtras(bundle);
		startActivity(mainIntent);

		this.finish();
	}

	/**
	 * Refills the grid for the current category and tab. It then either requests the uncached
	 * category 4 while showing loading, or shows the grid's selected item in the attribute panel
	 * together with the sell button.
	 */
	final void refreshCategory() {
		itemGrid.setItems(this.inventoryManager.getVisibleItems(),
				category, tabSwitch.getTileIndex());
		// category 4 is requested from the server when it is not cached yet
		if (category == 4 && SlotLists.getInstance().getSlot(4) == null) {
			showLoading();
			NetworkClient networkClient = this.eventManager;
			NetworkClient.sendFlag((byte) 4);
		} else {
			// After each refill the attribute panel follows the grid's selection, which may be
			// null.
			Item focusedItem = itemGrid.getSelectedItem();
			attributePanel.showItem(focusedItem, sellButton);
		}
	}

	/**
	 * Returns the cached Integer for id, creating and storing it on first use. Example: two calls
	 * with id 7 return the same instance, so removeMessages(0, key) finds a message posted earlier
	 * with obtainMessage(0, key).
	 */
	private Integer updateKey(int id) {
		Integer key = updateKeys.get(id);
		if (key == null) {
			key = Integer.valueOf(id);
			updateKeys.put(id, key);
		}
		return key;
	}

	@Override
	public final void onItemSelected(Item item, boolean focused) {
		// A null item is ignored entirely.
		if (item != null) {
			// Each new selection cancels the pending update for the same item. Toggling an item
			// within 500 ms sends only its last change.
			Integer key = updateKey(item.id);
			updateHandler.removeMessages(0, key);
			updateHandler.removeMessages(1, key);

			if (focused) {
				attributePanel.showItem(item, sellButton);
				if (Session.profile.gender == item.position) {
					// Example: with selection.index 5, an item with requiredLevel 10 is refused.
					// With index 10 it is accepted, because the check is strictly less than.
					if (Session.profile.selection.index < item.requiredLevel) {
						messageOverlay
								.setMessage(getString(vn.me.magestrike.R.string.not_enough_level));
						messageOverlay.show(this.scene);

						// The refused item leaves the grid's registration, and the in-use item of
						// its category takes its place.
						itemGrid.unregisterItem(item);

						// Takes the first item in the manager's list that is in use and shares the
						// refused item's category. If none exists, nothing is registered for that
						// category.
						Item using = null;
						Iterator iterator = inventoryManager.getItems()
								.iterator();
						while (iterator.hasNext()) {
							Item o = (Item) iterator.next();
							if (o.usage == Usage.using && o.category == item.category) {
								using = o;
								break;
							}
						}

						if (using != null) {
							itemGrid.registerItem(using);
						}
					} else {
						equipArea.updatePlayer(item);
						// what 0 follows a focus and fires after 500 ms unless another selection
						// of the same item cancels it.
						updateHandler.sendMessageDelayed(updateHandler
								.obtainMessage(0, key), 500);
					}
				} else {
					bagArea.updatePlayer(item);
				}
			} else {
				if (Session.profile.gender == item.position) {
					equipArea.removePlayer(item);
					// what 1 is the unfocus counterpart, with the same 500 ms delay and the same
					// key.
					updateHandler.sendMessageDelayed(
							updateHandler.obtainMessage(1,
									key), 500);
				} else {
					bagArea.removePlayer(item);
				}
			}
		}
	}

	@Override
	public final void onActiveChanged(boolean active) {
		refreshItems();

		Item i = attributePanel.getItem();
		boolean found = false;
		if (i != null) {
			Item item;
			for (Iterator iterator = inventoryManager
					.getItems().iterator(); iterator
					.hasNext();) {
				item = (Item) iterator.next();
				if (item.id == i.id) {
					found = true;
					break;
				}
			}
		}

		if (!found) {
			attributePanel.showItem(null, sellButton);
		} else {
			attributePanel.showItem(i, sellButton);
		}
	}

	@Override
	public final boolean a(org.andengine.input.a.a_2 event) {
		itemGrid.forwardInput(event);
		sellButton.a(event, event.b(), event.c());

		return false;
	}

	/**
	 * Looks up the grid item for the current category and tab. If one is found, it sends the
	 * item's id with the trade panel's amount, removes the item from whichever character panel
	 * shows it, and clears the grid selection and the attribute panel. If none is found, nothing
	 * happens.
	 */
	public final void discardSelected() {
		Item o = itemGrid.findItem(category,
				tabSwitch.getTileIndex());
		if (o != null) {
			NetworkClient networkClient = this.eventManager;
			NetworkClient.sendIdPairD(o.id, tradePanel.getAmount());
			if (Session.profile.gender == o.position) {
				Item item = equipArea
						.findPlayer(o.category);
				// A panel is cleared only when the item it holds for that category has this item's
				// id, so a different item of the same category stays in place.
				if (item != null) {
					if (item.id == o.id) {
						equipArea.removePlayer(o);
					}
				}
			} else {
				Item item = bagArea.findPlayer(o.category);
				if (item != null) {
					if (item.id == o.id) {
						bagArea.removePlayer(o);
					}
				}
			}
			itemGrid.clearSelection(o);
			attributePanel.showItem(null, sellButton);
		}
	}

	@Override
	protected final void m() {
		// Each font gets its own 256 by 256 atlas; the large and small fonts use sizes 25 and 18.
		this.mainFontAtlas = new org.andengine.opengl.c.a.a.a_2(this
				.i(), 256, 256, org.andengine.opengl.c.f.b);
		AssetManager assets = this.getAssets();
		this.i();
		this.mainFont = FontManager.createFont(this.mainFontAtlas,
				assets, j());
		this.largeFontAtlas = new org.andengine.opengl.c.a.a.a_2(this
				.i(), 256, 256, org.andengine.opengl.c.f.b);
		AssetManager largeAssets = this.getAssets();
		this.i();
		this.largeFont = FontManager.createCustomFont(this.largeFontAtlas,
				largeAssets, j(), 25);
		org.andengine.opengl.c.a.a.a_2 smallFontAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.i(), 256, 256, org.andengine.opengl.c.f.b);
		AssetManager smallAssets = this.getAssets();
		this.i();
		this.smallFont = FontManager.createCustomFont(smallFontAtlas,
				smallAssets, j(), 18);

		org.andengine.opengl.c.a.a.a_2 bitmapTextureAtlas;
		// The atlas is sized from the width and height reported for the image asset, so its
		// dimensions follow the image file.
		BitmapFactory.Options dialogBg = AppUtils.readImageOptions(this,
				"gfx/cho_troi/bachground_cho_troi.png");
		org.andengine.opengl.c.a.a.b.a("gfx/cho_troi/");
		bitmapTextureAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.i(), dialogBg.outWidth, dialogBg.outHeight,
				org.andengine.opengl.c.f.b);
		this.backgroundRegion = org.andengine.opengl.c.a.a.b.a(bitmapTextureAtlas, this,
				"bachground_cho_troi.png", 0);
		bitmapTextureAtlas.f();

		BitmapFactory.Options shopBg = AppUtils.readImageOptions(this,
				"gfx/shop/shop_atlas.png");
		this.shopAtlas = new org.andengine.opengl.c.a.a.a_2(this
				.i(), shopBg.outWidth, shopBg.outHeight,
				org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a("gfx/shop/");
		org.andengine.opengl.c.a.a.b.a(this.shopAtlas, this, "shop_atlas.png", 0);
		// The description file creates textureRegions, and every region lookup below depends on
		// it.
		try {
			this.textureRegions = AppUtils.loadFontMap(
					this.shopAtlas,
					this.getAssets().open("gfx/shop/shop_atlas.txt"));
		} catch (IOException ex) {
		}

		this.shopAtlas.f();
		this.buttonBoy = (b) this.textureRegions.get("button_boy");
		this.buttonGirl = (b) this.textureRegions.get("button_girl");
		this.buttonGayDown = (b) this.textureRegions
				.get("button_gay_down");
		this.buttonGayUp = (b) this.textureRegions.get("button_gay_up");
		this.buttonNonDown = (b) this.textureRegions.get("button_non_down");
		this.buttonNonUp = (b) this.textureRegions.get("button_non_up");
		this.buttonClothesDown = (b) this.textureRegions
				.get("button_quanao_down");
		this.buttonClothesUp = (b) this.textureRegions
				.get("button_quanao_up");
		this.buttonSectDown = (b) this.textureRegions
				.get("button_toc_down");
		this.buttonSectUp = (b) this.textureRegions.get("button_toc_up");
		this.infoRegion = (b) this.textureRegions.get("info");
		this.largeFrame = (b) this.textureRegions.get("khung_lon");
		this.smallFrame = (b) this.textureRegions.get("khung_nho");
		this.checkRegion = (b) this.textureRegions.get("check");

		this.buttonSpellDown = (b) this.textureRegions
				.get("button_spell_down");
		this.buttonSpellUp = (b) this.textureRegions.get("button_spell_up");
		this.smallFrameSelected = (b) this.textureRegions
				.get("khung_nho_select");
		this.iconDa = (b) this.textureRegions.get("icon_da");
		this.iconDaClick = (b) this.textureRegions.get("icon_da_click");
		this.buttonOkDown = (b) this.textureRegions
				.get("button_ok_down");
		this.buttonOkUp = (b) this.textureRegions.get("button_ok_up");
		this.daRegion = (b) this.textureRegions.get("da");

		BitmapFactory.Options dialogAtlas = AppUtils.readImageOptions(
				this, "gfx/general/dialog_close_atlas.png");

		org.andengine.opengl.c.a.a.b.a("gfx/general/");
		dialogCloseAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.i(), dialogAtlas.outWidth,
				dialogAtlas.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(dialogCloseAtlas, this, "dialog_close_atlas.png", 0);
		dialogCloseAtlas.f();

		try {
			// This call receives the existing map, and the dialog_bg, close and close_press
			// lookups below read from that same map.
			AppUtils.loadFontMap(textureRegions, dialogCloseAtlas,
					getAssets().open("gfx/general/dialog_close_atlas.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		dialogBackground = (b) textureRegions
				.get("dialog_bg");
		closeRegion = (b) textureRegions.get("close");
		closePressRegion = (b) textureRegions
				.get("close_press");

		BitmapFactory.Options npcShopBg = AppUtils.readImageOptions(this,
				"gfx/general/npc_shop.png");

		// Sized like the others from the reported image dimensions.
		npcShopAtlas = new org.andengine.opengl.c.a.a.a_2(this
				.i(), npcShopBg.outWidth, npcShopBg.outHeight,
				org.andengine.opengl.c.f.b);

		npcShopRegion = org.andengine.opengl.c.a.a.b.a(npcShopAtlas, this,
				"npc_shop.png", 0);

		npcShopAtlas.f();
	}

	@Override
	protected final org.andengine.c.c.b n() {
		org.andengine.c.c.b newScene = new org.andengine.c.c.b();
		newScene.a(this);

		scene = newScene;

		this.scene.E();
		this.scene.F();

		final org.andengine.c.e.f background = new org.andengine.c.e.f(0, 0,
				this.backgroundRegion, h());
		newScene.c(background);

		org.andengine.c.e.f backgroundOffset = new org.andengine.c.e.f(
				this.backgroundRegion.d() - 1, 0, this.backgroundRegion.d()
						+ 1, this.backgroundRegion.e(), this.backgroundRegion, h());
		backgroundOffset.f(true);
		newScene.c(backgroundOffset);

		org.andengine.opengl.c.c.f tabGirlBox = new org.andengine.opengl.c.c.f(
				this.buttonGirl.a(), this.buttonGirl, this.buttonBoy);

		tabSwitch = new InventoryTabSwitch(
				this, tabGirlBox, h());
		this.scene.a((org.andengine.c.c.e) tabSwitch);

		tabSwitch.c(Session.profile.gender);

		itemGrid = new ItemGrid(
				this.largeFrame,
				h(),
				this,
				(b) this.textureRegions.get("i_gia_do1"),
				(b) this.textureRegions.get("i_gia_do2"),
				this.smallFrame,
				this.checkRegion,
				this.smallFrameSelected,
				this,
				this.largeFont);

		// The first fill always shows category 0 for the tab index the switch starts on.
		category = 0;
		this.itemGrid.setItems(
				this.inventoryManager.getVisibleItems(), category,
				tabSwitch.getTileIndex());
		this.scene.a((org.andengine.c.c.e) itemGrid);

		org.andengine.c.e.f bg = new org.andengine.c.e.f(
				itemGrid.g() - 3,
				12f,
				itemGrid.D() + 9,
				456f,
				this.largeFrame,
				h());

		equipArea = new InventoryEquipArea(
				this,
				this.smallFrame,
				this,
				Session.profile.gender,
				(b) this.textureRegions.get("bong_nv"));

		equipArea.f(true);
		this.scene.c(equipArea);
		equipArea.loadFromRoster();

		// The bag panel takes the opposite value: gender 1 gives 0, and any other gender gives 1.
		this.bagArea = new InventoryBagArea(
				this,
				this.smallFrame,
				this,
				Session.profile.gender == 1 ? 0 : 1,
				(b) this.textureRegions.get("bong_nv"));
		this.bagArea.f(true);
		this.bagArea.h(0f);

		this.bagArea.a(false);
		this.bagArea.reset();
		this.scene.c(this.bagArea);

		// In fullscreen the panel moves 25 left and 25 down. Its x is bg.g() - 275 instead of
		// bg.g() - 250, and its y is 285 instead of 260.
		float offset = (float) (DisplayState.fullscreen ? 25 : 0);
		this.attributePanel = new AttributePanel(
				bg.g() - 250 - offset,
				260 + offset,
				this.h(),
				this.smallFont,
				this.smallFont,
				this,
				this.infoRegion,
				this.daRegion,
				(b) this.textureRegions.get("vang"),
				(b) this.textureRegions.get("cuong"),
				(b) this.textureRegions.get("hoa"),
				(b) this.textureRegions.get("thuy"),
				(b) this.textureRegions.get("moc"),
				(b) this.textureRegions.get("tho"),
				(b) this.textureRegions.get("phong"),
				this.textureRegions);

		this.scene.c(bg);
		this.scene.c(itemGrid);
		this.scene.c(this.attributePanel);

		this.scene.c(tabSwitch);
		InventoryTabZero genderTabButton = new InventoryTabZero(
				this, new org.andengine.opengl.c.c.f(this.buttonGayUp.a(), this.buttonGayUp, this.buttonGayDown), h());
		this.scene.c(genderTabButton);
		this.scene.a((org.andengine.c.c.e) genderTabButton);

		InventoryTabOne clothesTabButton = new InventoryTabOne(
				this,
				new org.andengine.opengl.c.c.f(this.buttonClothesUp.a(), this.buttonClothesUp,
						this.buttonClothesDown), h());

		this.scene.c(clothesTabButton);
		this.scene.a((org.andengine.c.c.e) clothesTabButton);

		InventoryTabTwo weaponTabButton = new InventoryTabTwo(
				this, new org.andengine.opengl.c.c.f(this.buttonNonUp.a(), this.buttonNonUp,
						this.buttonNonDown),
				h());

		this.scene.c(weaponTabButton);
		this.scene.a((org.andengine.c.c.e) weaponTabButton);

		InventoryTabThree sectTabButton = new InventoryTabThree(
				this, new org.andengine.opengl.c.c.f(this.buttonSectUp.a(), this.buttonSectUp,
						this.buttonSectDown),
				h());

		this.scene.c(sectTabButton);
		this.scene.a((org.andengine.c.c.e) sectTabButton);

		// This button is the one passed to every attributePanel.showItem call in the class.
		sellButton = new InventoryItemButton(
				this,
				attributePanel.g(),
				new org.andengine.opengl.c.c.f(((b) this.textureRegions.get("i_button_mua")).a(),
						(b) this.textureRegions.get("i_button_mua"),
						(b) this.textureRegions.get("i_button_mua_click")),
				this.mainFont,
				"",
				h());

		// The label comes from the shop_sell string resource.
		sellButton.setLabel(getText(vn.me.magestrike.R.string.shop_sell), 7f, 0f);
		sellButton.a(new org.andengine.d.d.a(0.98f, 0.878f, 0.682f));

		this.scene.c(sellButton);
		this.scene.a((org.andengine.c.c.e) sellButton);

		InventoryCloseButton closeButton = new InventoryCloseButton(
				this, new org.andengine.opengl.c.c.f(this.closeRegion.a(), this.closeRegion, this.closePressRegion),
				h());

		this.scene.c(closeButton);
		this.scene.a((org.andengine.c.c.e) closeButton);

		InventoryTabButton button = new InventoryTabButton(
				this,
				new org.andengine.opengl.c.c.f(this.iconDa.a(), this.iconDa, this.iconDaClick),
				h());

		this.scene.c(button);
		this.scene.a((org.andengine.c.c.e) button);

		sortButton = new c(
				0,
				66,
				new org.andengine.opengl.c.c.f(this.buttonSpellUp.a(), this.buttonSpellUp,
						this.buttonSpellDown),
				h());

		// Presses on this button are handled by InventorySortCallback, which wraps this activity.
		sortButton.a(new InventorySortCallback(
				this));

		this.scene.c(sortButton);
		this.scene.a((org.andengine.c.c.e) sortButton);

		b scrollButton = (b) this.textureRegions.get("thanh_keo");
		// The frame's x of 610 and width of 180 match the bar's end points (610, 30) and (790,
		// 30).
		org.andengine.c.e.f scrollFrame = new org.andengine.c.e.f(610,
				30 - scrollButton.e() / 2f,
				180,
				scrollButton.e(),
				scrollButton,
				h());

		this.scene.c(scrollFrame);

		this.scene.c(new InventoryExpBar(
				this,
				new PointF(610, 30),
				new PointF(790, 30),
				(b) this.textureRegions.get("scroll_item"),
				h(),
				this.scene));
		
		org.andengine.c.e.f nameFrame = new org.andengine.c.e.f(
				65,
				0,
				(b) this.textureRegions
						.get("i_khung_ten_nhan_vat"),
				h());

		this.scene.c(nameFrame);

		TruncatedText textLabel = new TruncatedText(0,
				0,
				this.smallFont,
				Session.profile.displayName,
				30,
				new org.andengine.c.f.d(org.andengine.d.a_2.CENTER),
				h());

		textLabel.a(org.andengine.c.f.e.WORDS);
		textLabel.a(0.98f, 0.878f, 0.682f);
		textLabel.m(nameFrame.D());
		nameFrame.c(textLabel);

		float progressFrameX = nameFrame.g() + nameFrame.D() / 2f;
		float progressFrameY = nameFrame.E();

		// 120 / 2 is 60, so the 120-wide frame spans progressFrameX - 60 to progressFrameX + 60.
		org.andengine.c.e.f progressFrame = new org.andengine.c.e.f(
				progressFrameX - 120 / 2,
				progressFrameY,
				120,
				20,
				(b) this.textureRegions.get("i_khung_lv"),
				h());

		this.scene.c(progressFrame);

		final float y = (progressFrame.E() - this.mainFont.d()) / 2f;
		// The level text uses selection.index, the same value the level check in onItemSelected
		// compares.
		TruncatedText levelLabel = new TruncatedText(0,
				y,
				this.mainFont,
				"Level " + Session.profile.selection.index,
				new org.andengine.c.f.d(org.andengine.d.a_2.CENTER),
				h());

		levelLabel.a(org.andengine.c.f.e.WORDS);
		levelLabel.m(progressFrame.D());
		levelLabel.a(0.98f, 0.878f, 0.682f);
		progressFrame.c(levelLabel);

		// endX is divided by 100 to get the shown percentage. Example: endX 4567 gives 45.67,
		// shown as "45.67%". The replacement keeps a dot in locales that format decimals with a
		// comma.
		float percent = Session.profile.selection.endX / 100f;
		String text = String.format("%.2f", percent).replace(",", ".");

		b topProgressRegion = (b) this.textureRegions
				.get("i_khung_%");
		b bottomProgressRegion = (b) this.textureRegions
				.get("i_khung_%_1");

		// The third argument is percent / 100 times the region's d() value; for 45.67 that factor
		// is 0.4567.
		bottomProgressRegion.a(bottomProgressRegion.b(),
				bottomProgressRegion.c(), percent / 100f * bottomProgressRegion.d(),
				bottomProgressRegion.e());

		org.andengine.c.e.f progressTopBorder = new org.andengine.c.e.f(progressFrameX
				- topProgressRegion.d() / 2f,
				progressFrame.h() + progressFrame.E(),
				topProgressRegion,
				h());

		this.scene.c(progressTopBorder);

		org.andengine.c.e.f progressBottomBorder = new org.andengine.c.e.f(
				0f,
				0f,
				bottomProgressRegion,
				h());

		progressTopBorder.c(progressBottomBorder);
		TruncatedText progressLabel = new TruncatedText(0f,
				0f,
				this.mainFont,
				text + "%",
				new org.andengine.c.f.d(org.andengine.d.a_2.CENTER),
				h());

		progressLabel.a(org.andengine.c.f.e.WORDS);
		progressLabel.m(progressTopBorder.D());
		progressLabel.a(0.98f, 0.878f, 0.682f);
		progressTopBorder.c(progressLabel);

		tradePanel = new TradePanel(
				this,
				this.scene,
				this.smallFont,
				"",
				this.dialogBackground,
				(b) this.textureRegions
						.get("dialog_title"),
				this.npcShopRegion,
				this.buttonOkUp,
				this.buttonOkDown,
				this.daRegion);

		// Trade actions return through actionListener, and value changes through an
		// InventoryVisitor, both wrapping this activity.
		tradePanel.setActionListener(actionListener);
		tradePanel.setValueListener(new InventoryVisitor(this));

		spellSelectScene = new InventoryItemList(
				this,
				this,
				newScene,
				this.smallFont,
				this.dialogBackground,
				(b) this.textureRegions.get("dialog_title"),
				(b) this.textureRegions.get("button_ok_up"),
				(b) this.textureRegions.get("button_ok_down"),
				this.smallFrame,
				this.checkRegion,
				this.smallFrameSelected,
				(b) this.textureRegions.get("da"));

		messageOverlay = new MessageOverlay(this,
				newScene,
				this.smallFont,
				dialogBackground);

		// The attribute panel starts on whatever item the grid selected during its first fill.
		Item itemGridActiveItem = itemGrid.getSelectedItem();
		this.attributePanel.showItem(itemGridActiveItem, sellButton);
		// network message ids handled by messageHandler
		attachHandler(new int[] {
				46,
				10,
				11,
				22
		}, messageHandler);

		return newScene;
	}

	@Override
	protected final SparseArray createSparseArray() {
		return itemGrid != null ? itemGrid.getTextureCache() : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		subtitlesEnabled = true;
		inventoryManager = InventoryManager.getInstance();
		fromWaitingScreen = getIntent().getIntExtra("FROM_WAITING_SCREEN", 0) == 1;
	}

	@Override
	protected void onDestroy() {
		if (mainFont != null) {
			mainFont.c();
		}
		if (largeFont != null) {
			largeFont.c();
		}
		if (smallFont != null) {
			smallFont.c();
		}
		if (textureRegions != null) {
			textureRegions.clear();
		}
		if (shopAtlas != null) {
			shopAtlas.m();
		}
		if (mainFontAtlas != null) {
			mainFontAtlas.m();
		}
		if (largeFontAtlas != null) {
			largeFontAtlas.m();
		}
		if (dialogCloseAtlas != null) {
			dialogCloseAtlas.m();
		}
		if (npcShopAtlas != null) {
			npcShopAtlas.m();
		}
		if (itemGrid != null) {
			itemGrid.clearAll();
		}
		if (equipArea != null) {
			equipArea.dispose();
		}
		if (bagArea != null) {
			bagArea.dispose();
		}
		if (scene != null) {
			scene.C();
			scene.u();
			scene.G();
			scene.t();
		}
		if (tradePanel != null) {
			tradePanel.release();
		}
		if (spellSelectScene != null) {
			spellSelectScene.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		if (isRunning()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (pauseMenu != null && pauseMenu.c()
						&& pauseMenu.isAttached()) {
					pauseMenu.closeTrade();
				} else {
					returnToMenu();
				}

				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
			}
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;

		if (isRunning()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				break;
			default:
				handled = super.onKeyUp(keyCode, event);
				break;
			}
		}

		return handled;
	}

	/**
	 * The same grid refill that starts refreshCategory, without the server request or the
	 * attribute panel update; onActiveChanged calls it first.
	 */
	public final void refreshItems() {
		itemGrid.setItems(this.inventoryManager.getVisibleItems(),
				category, tabSwitch.getTileIndex());
	}
}
