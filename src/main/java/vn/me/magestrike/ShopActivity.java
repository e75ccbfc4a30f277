/*
 * Runs the shop screen: m() loads fonts, atlases and named texture regions, and n(), which reads
 * the fields m() sets and so needs it to have run first, builds the scene with the item grid, two
 * character previews, status bar, buttons and dialogs. At the end of n() the activity registers
 * messageHandler for six message ids and calls loadShopItems, which uses the list cached in
 * SlotLists for the shop type or, if there is none, shows the info overlay and sends a request.
 * Grid selections reach onItemSelected, which updates the previews and the status bar, and buyItem
 * checks the profile's gold and stones before it sends a purchase. The back key closes the topmost
 * open dialog, and returns to the menu only when nothing is open; onDestroy releases fonts,
 * atlases, panels and dialogs.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.c.c.d;
import org.andengine.c.e.c;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.exchange.ChargeScene;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.inventory.SlotLists;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.ui.AttributePanel;
import vn.me.magestrike.ui.BaseDialog;
import vn.me.magestrike.ui.BuyItemDialog;
import vn.me.magestrike.ui.CharacterPanel;
import vn.me.magestrike.ui.ItemGrid;
import vn.me.magestrike.ui.MessageOverlay;
import vn.me.magestrike.ui.SelectionListener;
import vn.me.magestrike.ui.SpellSelectScene;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class ShopActivity extends ISimpleLayoutGameActivity implements d, SelectionListener {

	/**
	 * Registered in n() for the message ids passed to attachHandler.
	 */
	private Handler messageHandler = new ShopMessageHandler(this);
	/**
	 * Set on confirmDialog in n().
	 */
	private ActionListener actionListener = new ShopActionListener(this);
	/**
	 * Set on buyDialog, the dialog that buyItem shows when the balance is too low.
	 */
	private ActionListener closeListener = new ShopCloseListener(this);

	ItemGrid itemGrid;
	CharacterPanel leftBond;
	CharacterPanel rightBond;
	/**
	 * Read by loadPendingItems; restoreSelection runs only when this list is non-empty and
	 * loadState is 2.
	 */
	ArrayList pendingItems;
	org.andengine.c.e.i tabPanel;
	ChargeScene itemPanel;
	TextButton itemInfoPanel;
	c spellButton = null;
	private b buttonBoy;
	private b buttonGirl;
	private b buttonGayDown;
	private b buttonGayUp;
	private b buttonNonDown;
	private b buttonNonUp;
	private b buttonClothesDown;
	private b buttonClothesUp;
	private b buttonSectDown;
	private b buttonSectUp;
	private b buttonBagDown;
	private b buttonBagUp;
	private b buttonSpellDown;
	private b buttonSpellUp;
	private b buttonGoldUp;
	private b buttonGoldDown;
	private b buttonOkUp;
	private b buttonOkDown;
	private b infoRegion;
	private b largeFrame;
	private b smallFrame;
	private b smallFrameSelected;
	private b checkRegion;
	private b dialogBackground;
	private b closeRegion;
	private b closePressRegion;
	private b npcShopRegion;
	private b gemRegion;
	private b goldRegion;
	private b backgroundRegion;
	private b iconGemRegion;
	private b iconGemClickRegion;
	/**
	 * Maps region names from gfx/shop/shop_atlas.txt to regions; m() also merges the close-dialog
	 * atlas into this same map, so every later lookup by name goes through it. Cleared in
	 * onDestroy.
	 */
	private HashMap textureRegions;
	private org.andengine.opengl.c.a.a.a_2 mainAtlas;
	private org.andengine.opengl.c.a.a.a_2 bgAtlas;
	private org.andengine.opengl.c.a.a.a_2 fontAtlas;
	private org.andengine.opengl.c.a.a.a_2 dialogAtlas;
	private org.andengine.opengl.c.a.a.a_2 closeAtlas;
	private org.andengine.opengl.c.a.a.a_2 backgroundAtlas;
	private org.andengine.opengl.c.a.a.a_2 npcShopTexture;
	private org.andengine.opengl.a.a_2 mainFont;
	private org.andengine.opengl.a.a_2 smallFont;
	private org.andengine.opengl.a.a_2 textFont;
	AttributePanel statusBar;

	org.andengine.c.c.b scene;
	BaseDialog buyDialog;
	BuyItemDialog confirmDialog;
	SpellSelectScene errorDialog;
	MessageOverlay infoDialog;
	ArrayList shopItems;
	/**
	 * Taken from the "shopType" intent extra in n() (default 0) and narrowed to a byte for the
	 * slot lookup and the request.
	 */
	int shopType = 0;
	/**
	 * 0 means the pending list has not been asked for; loadPendingItems moves it to 1 when it
	 * sends the request, so later calls don't send it again while it stays at 1.
	 */
	int loadState;
	/**
	 * Makes the "itemId" preselection happen only on the first list that actually loads, so later
	 * reloads keep whatever the player has selected since.
	 */
	boolean firstLoad = true;

	/**
	 * Finishes this activity after starting the menu so the shop is not left on the back stack.
	 */
	final void returnToMenu() {
		Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Falls back to section 1 when itemPanel.y() returns null; a non-null value must be an Integer
	 * or the cast throws. The panel is then attached to the current scene.
	 */
	final void restoreSelection() {
		int selectedTab = 1;
		if (itemPanel.y() != null)
			selectedTab = ((Integer) itemPanel.y()).intValue();
		itemPanel.selectSection(selectedTab);
		itemPanel.attachElement(a_3.c());
	}

	/**
	 * Either fills the grid from the cached list or requests it; with no cache it returns without
	 * touching the grid.
	 */
	void loadShopItems(byte type) {
		Object object = SlotLists.getInstance().getSlot(type);

		// A null slot means no list is cached for this type yet, so the info overlay is shown
		// while the request is sent.
		if (object == null) {
			notifyInfo();
			NetworkClient.sendFlag(type);
		} else {

			shopItems = (ArrayList) object;
			if (firstLoad) {
				firstLoad = false;
				// For example, an intent with itemId 42 selects the first item whose typeId is 42
				// on the current tab; -1, the default, skips the search.
				int selectItem = getIntent().getIntExtra("itemId", -1);
				if (selectItem != -1) {
					int size = shopItems.size();
					for (int i = 0; i < size; i++) {
						Item item = (Item) shopItems.get(i);
						if (item.typeId == selectItem) {
							itemGrid.selectItem(tabPanel.S(), item);
							break;
						}
					}
				}
			}
			// Runs on every successful load, so the grid always reflects the cached list and the
			// current tab from tabPanel.S().
			itemGrid.setItems(shopItems, shopType, tabPanel.S());
			refreshShopView();
		}
	}

	/** Checks the player's gold and stone, then sends the purchase request. */
	void buyItem(Item item, int quantity) {
		if (item != null) {
			// 0 pays with gold, 1 with stone
			int payType;
			// The gold check covers the whole quantity: goldPrice 50 and quantity 3 need 150 gold,
			// so a balance of 120 shows the not-enough-gold message and sets section 1 on
			// itemPanel.
			if (item.goldPrice != 0) {
				if (Session.profile.gold < item.goldPrice * quantity) {
					this.buyDialog.setMessage(getString(R.string.shop_not_enough_gold));
					this.itemPanel.a(Integer.valueOf(1));
					this.buyDialog.show(this.scene);
					return;
				}
				payType = 0;
			} else {
				payType = 1;
			}
			// This check runs after the gold check and sets payType to 1, so an item with both
			// prices that passes both checks is sent as paid with stone.
			if (item.stonePrice != 0) {
				if (Session.profile.stones < item.stonePrice) {
					// With more than 100 gold the message that mentions converting gold is shown
					// and section 4 is set; otherwise the buy-gold message and section 1.
					if (Session.profile.gold > 100L) {
						this.buyDialog.setMessage(getString(R.string.shop_not_enough_stone_to_gold));
						this.itemPanel.a(Integer.valueOf(4));
					} else {
						this.buyDialog.setMessage(getString(R.string.shop_not_enough_stone_buy_gold));
						this.itemPanel.a(Integer.valueOf(1));
					}
					this.buyDialog.show(this.scene);
					return;
				}
				payType = 1;
			}
			// Sends three parallel one-element arrays: type id, payment type and quantity.
			NetworkClient.sendIntArrays(new int[] { item.typeId }, new int[] { payType },
					new int[] { quantity });
		}
	}

	/**
	 * Finishes the shop so the inventory replaces it instead of stacking on top.
	 */
	void openInventory() {
		startActivity(new Intent(this, InventoryActivity.class));
		finish();
	}

	/** Shows the pending list when it is loaded, otherwise requests it once. */
	void loadPendingItems() {
		org.andengine.c.c.b currentScene = this.a_3.c();
		// Does nothing unless there is a current scene, its B() check is false and the client is
		// connected.
		if (currentScene != null && !currentScene.B()
				&& NetworkClient.isConnected()) {
			if (this.loadState == 2 && this.pendingItems != null
					&& this.pendingItems.size() > 0) {
				restoreSelection();
			} else if (this.loadState == 0) {
				this.loadState = 1;
				notifyInfo();
				NetworkClient.sendSignalJ();
			}
		}
	}

	/**
	 * Returns null until n() has created the grid.
	 */
	@Override
	protected final SparseArray createSparseArray() {
		return itemGrid != null ? itemGrid.getTextureCache() : null;
	}

	@Override
	public final void onItemSelected(Item item, boolean equip) {
		// A null item is ignored, so no panel or status update happens.
		if (item == null)
			return;
		CharacterPanel targetPanel;
		// When an own-gender item is deselected, the inventory copy of the same type that is in
		// use replaces it and is shown as equipped. The preview then goes back to what the player
		// wears instead of being left without that item.
		if (!equip && item.position == Session.profile.gender) {
			ArrayList inventoryItems = InventoryManager.getInstance().getItems();
			for (int i = 0, size = inventoryItems.size(); i < size; ++i) {
				Item equippedItem = (Item) inventoryItems.get(i);
				if (equippedItem.usage == Usage.using && equippedItem.typeId == item.typeId) {
					item = equippedItem;
					equip = true;
					break;
				}
			}
		}
		// Items whose position matches the profile gender go on leftBond; all others go on
		// rightBond, which n() builds with the other gender.
		if (item.position == Session.profile.gender) {
			targetPanel = this.leftBond;
		} else {
			targetPanel = this.rightBond;
		}
		// The status bar shows the grid's current selection, not the argument, because the
		// argument may have been swapped for the inventory copy above.
		Item targetItem = this.itemGrid.getSelectedItem();
		this.statusBar.showItem(targetItem, this.itemInfoPanel);
		// Deselected items are removed from the preview; selected ones, and deselected own-gender
		// items that were swapped for the equipped copy, are drawn on it.
		if (!equip) {
			targetPanel.removePlayer(item);
		} else {
			targetPanel.updatePlayer(item);
		}
		statusBar.equipItem(item, equip);
	}

	/**
	 * The flag is ignored; any change just refreshes the status bar.
	 */
	@Override
	public final void onActiveChanged(boolean enabled) {
		this.refreshShopView();
	}

	/**
	 * Every touch event is passed first to the grid and then to the buy button with its
	 * coordinates, and true is returned so the event counts as handled.
	 */
	@Override
	public final boolean a(org.andengine.input.a.a_2 event) {
		this.itemGrid.forwardInput(event);
		this.itemInfoPanel.a(event, event.b(), event.c());
		return true;
	}

	/**
	 * The null checks let this run before n() has built the status bar and grid, in which case it
	 * does nothing.
	 */
	public final void refreshShopView() {
		if (this.statusBar != null && this.itemGrid != null) {
			this.statusBar.showItem(itemGrid.getSelectedItem(), this.itemInfoPanel);
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.subtitlesEnabled = true;
	}

	/**
	 * Builds three fonts on separate 256x256 atlases (default size, 25 and 18), then loads each
	 * image atlas at the size read from the image file's bounds.
	 */
	@Override
	public final void m() {
		bgAtlas = new org.andengine.opengl.c.a.a.a_2(i(), 256, 256, org.andengine.opengl.c.f.b);
		mainFont = FontManager.createFont(bgAtlas, this.getAssets(), j());

		fontAtlas = new org.andengine.opengl.c.a.a.a_2(i(), 256, 256, org.andengine.opengl.c.f.b);
		smallFont = FontManager.createCustomFont(fontAtlas, getAssets(), j(), 25);

		dialogAtlas = new org.andengine.opengl.c.a.a.a_2(i(), 256, 256, org.andengine.opengl.c.f.b);
		textFont = FontManager.createCustomFont(dialogAtlas, this.getAssets(), j(),
				18);

		BitmapFactory.Options opt = AppUtils.readImageOptions(this,
				"gfx/shop/shop_atlas.png");

		mainAtlas = new org.andengine.opengl.c.a.a.a_2(i(), opt.outWidth,
				opt.outHeight, org.andengine.opengl.c.f.b);
		// The base path set here applies to the bare file names loaded after it; it is set to
		// gfx/general/ for the close atlas and npc_shop.png, then back to gfx/shop/ for the
		// background.
		org.andengine.opengl.c.a.a.b.a("gfx/shop/");
		org.andengine.opengl.c.a.a.b.a(mainAtlas, this, "shop_atlas.png", 0);
		try {
			this.textureRegions = AppUtils.loadFontMap(mainAtlas, this
					.getAssets().open("gfx/shop/shop_atlas.txt"));
		} catch (final IOException e) {

		}

		mainAtlas.f();
		this.buttonBoy = (b) this.textureRegions.get("button_boy");
		this.buttonGirl = (b) this.textureRegions.get("button_girl");
		this.buttonGayDown = (b) this.textureRegions.get("button_gay_down");
		this.buttonGayUp = (b) this.textureRegions.get("button_gay_up");
		this.buttonNonDown = (b) this.textureRegions.get("button_non_down");
		this.buttonNonUp = (b) this.textureRegions.get("button_non_up");
		this.buttonClothesDown = (b) this.textureRegions
				.get("button_quanao_down");
		this.buttonClothesUp = (b) this.textureRegions.get("button_quanao_up");
		this.buttonSectDown = (b) this.textureRegions.get("button_toc_down");
		this.buttonSectUp = (b) this.textureRegions.get("button_toc_up");
		this.buttonBagDown = (b) this.textureRegions.get("button_tui_down");
		this.buttonBagUp = (b) this.textureRegions.get("button_tui_up");
		this.infoRegion = (b) this.textureRegions.get("info");
		this.largeFrame = (b) this.textureRegions.get("khung_lon");
		this.smallFrame = (b) this.textureRegions.get("khung_nho");
		this.checkRegion = (b) this.textureRegions.get("check");
		this.smallFrameSelected = (b) this.textureRegions
				.get("khung_nho_select");
		this.buttonSpellDown = (b) this.textureRegions.get("button_spell_down");
		this.buttonSpellUp = (b) this.textureRegions.get("button_spell_up");

		this.buttonGoldUp = (b) this.textureRegions.get("button_gold_up");
		this.buttonGoldDown = (b) this.textureRegions.get("button_gold_down");
		this.buttonOkDown = (b) this.textureRegions.get("button_ok_down");
		this.buttonOkUp = (b) this.textureRegions.get("button_ok_up");
		this.gemRegion = (b) this.textureRegions.get("da");
		this.goldRegion = (b) this.textureRegions.get("vang");
		this.iconGemRegion = (b) this.textureRegions.get("icon_da");
		this.iconGemClickRegion = (b) this.textureRegions.get("icon_da_click");

		opt = AppUtils.readImageOptions(this,
				"gfx/general/dialog_close_atlas.png");
		org.andengine.opengl.c.a.a.b.a("gfx/general/");
		this.closeAtlas = new org.andengine.opengl.c.a.a.a_2(i(), opt.outWidth,
				opt.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(this.closeAtlas, this,
				"dialog_close_atlas.png", 0);
		this.closeAtlas.f();
		try {
			// This overload adds the close atlas regions into the existing textureRegions map
			// instead of making a new one, so dialog_bg and close are found by the same lookups.
			AppUtils.loadFontMap(this.textureRegions, this.closeAtlas, this
					.getAssets().open("gfx/general/dialog_close_atlas.txt"));
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		this.dialogBackground = (b) this.textureRegions.get("dialog_bg");
		this.closeRegion = (b) this.textureRegions.get("close");
		this.closePressRegion = (b) this.textureRegions.get("close_press");

		opt = AppUtils.readImageOptions(this, "gfx/general/npc_shop.png");
		this.npcShopTexture = new org.andengine.opengl.c.a.a.a_2(i(),
				opt.outWidth, opt.outHeight, org.andengine.opengl.c.f.b);
		this.npcShopRegion = org.andengine.opengl.c.a.a.b.a(this.npcShopTexture,
				this, "npc_shop.png", 0);
		this.npcShopTexture.f();

		opt = AppUtils.readImageOptions(this, "gfx/shop/bachground.png");
		org.andengine.opengl.c.a.a.b.a("gfx/shop/");
		this.backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(i(),
				opt.outWidth, opt.outHeight, org.andengine.opengl.c.f.b);
		this.backgroundRegion = org.andengine.opengl.c.a.a.b
				.a(this.backgroundAtlas, this, "bachground.png", 0);
		this.backgroundAtlas.f();

		// Built only after the close atlas is merged, because it needs the dialog_bg region that
		// atlas provides.
		itemPanel = new ChargeScene(this, (b) this.textureRegions
				.get("dialog_bg"), (b) this.textureRegions.get("dialog_title"));
	}

	/**
	 * Builds the whole scene and ends by registering the message handler and loading the shop
	 * list, so every field those paths touch is set before any list arrives.
	 */
	@Override
	public final org.andengine.c.c.b n() {
		org.andengine.c.c.b mainScene = new org.andengine.c.c.b();
		mainScene.a(this);
		this.scene = mainScene;
		mainScene.E();
		this.scene.F();
		this.scene.A();
		org.andengine.c.e.f backgroundMiddle = new org.andengine.c.e.f(
				0, 0, backgroundRegion, h());
		mainScene.c(backgroundMiddle);
		// mirrored copy placed right after the background
		org.andengine.c.e.f backgroundRight = new org.andengine.c.e.f(
				backgroundMiddle.D() - 1, 0, backgroundMiddle.D() + 1,
				backgroundMiddle.E(), backgroundRegion,
				h());
		backgroundRight.f(true);
		mainScene.c(backgroundRight);
		org.andengine.opengl.c.c.f pictureC = new org.andengine.opengl.c.c.f(this.buttonGirl.a(),
				new b[] { buttonGirl, buttonBoy });
		this.tabPanel = new ShopTabButton(this, pictureC, h());
		mainScene.a((org.andengine.c.c.e) this.tabPanel);
		this.tabPanel.c(Session.profile.gender);
		this.itemGrid = new ItemGrid(this.largeFrame, h(), this,
				(b) this.textureRegions.get("i_gia_do1"),
				(b) this.textureRegions.get("i_gia_do2"), this.smallFrame,
				this.checkRegion, this.smallFrameSelected, this, this.smallFont);
		mainScene.a((org.andengine.c.c.e) this.itemGrid);
		// The frame behind the grid starts 3 px left of the grid, is 9 px wider, and has a fixed
		// top of 12 and height of 456.
		float backX = this.itemGrid.g() - 3;
		float backY = 12;
		float backWidth = this.itemGrid.D() + 9;
		float backHeight = 456;
		final org.andengine.c.e.f background = new org.andengine.c.e.f(backX,
				backY, backWidth, backHeight, this.largeFrame, h());
		this.leftBond = new ShopLeftPanel(this, this.smallFrame, this,
				Session.profile.gender,
				(b) this.textureRegions.get("bong_nv"));
		this.leftBond.f(true);
		mainScene.c(this.leftBond);
		// Gets the other gender from the left panel: profile gender 1 gives 0, and any other value
		// gives 1.
		this.rightBond = new ShopRightPanel(
				this,
				this.smallFrame,
				this,
				Session.profile.gender == 1 ? 0 : 1,
				(b) this.textureRegions.get("bong_nv"));
		this.rightBond.f(true);
		this.rightBond.h(0);
		this.rightBond.a(false);
		this.rightBond.reset();
		mainScene.c(this.rightBond);
		// In fullscreen the status bar moves 25 px left and 25 px down.
		final float pinchOffset = DisplayState.fullscreen ? 25 : 0;
		this.statusBar = new AttributePanel(
				background.g() - 250 - pinchOffset,
				pinchOffset + 260, h(), this.textFont,
				this.textFont, this, this.infoRegion, this.gemRegion,
				this.goldRegion,
				(b) this.textureRegions.get("cuong"),
				(b) this.textureRegions.get("hoa"),
				(b) this.textureRegions.get("thuy"),
				(b) this.textureRegions.get("moc"),
				(b) this.textureRegions.get("tho"),
				(b) this.textureRegions.get("phong"), this.textureRegions);
		mainScene.c(background);
		mainScene.c(this.itemGrid);
		mainScene.c(this.statusBar);
		mainScene.c(this.tabPanel);
		final org.andengine.opengl.c.c.f gay = new org.andengine.opengl.c.c.f(this.buttonGayUp.a(),
				new b[] { this.buttonGayUp, this.buttonGayDown });
		final ShopCategoryButton0 gayBtn = new ShopCategoryButton0(this, gay, h());
		mainScene.c(gayBtn);
		mainScene.a((org.andengine.c.c.e) gayBtn);

		org.andengine.opengl.c.c.f konSect = new org.andengine.opengl.c.c.f(
				this.buttonClothesUp.a(), new b[] { this.buttonClothesUp,
				this.buttonClothesDown });
		final ShopCategoryButton1 konSectBtn = new ShopCategoryButton1(this,
				konSect, h());
		mainScene.c(konSectBtn);
		mainScene.a((org.andengine.c.c.e) konSectBtn);

		org.andengine.opengl.c.c.f hatPicture = new org.andengine.opengl.c.c.f(
				(this.buttonNonUp).a(), new b[] { this.buttonNonUp,
				this.buttonNonDown });
		final ShopCategoryButton2 hatBtn = new ShopCategoryButton2(this,
				hatPicture, h());
		mainScene.c(hatBtn);
		mainScene.a((org.andengine.c.c.e) hatBtn);

		org.andengine.opengl.c.c.f sectPicture = new org.andengine.opengl.c.c.f(
				this.buttonSectUp.a(), new b[] { this.buttonSectUp,
				this.buttonSectDown });
		final ShopCategoryButton3 sectBtn = new ShopCategoryButton3(this, sectPicture,
				h());
		mainScene.c(sectBtn);
		mainScene.a((org.andengine.c.c.e) sectBtn);

		org.andengine.opengl.c.c.f gemPicture = new org.andengine.opengl.c.c.f(
				this.iconGemRegion.a(), new b[] { this.iconGemRegion,
				this.iconGemClickRegion });
		final ShopCategoryButton4 topupBtn = new ShopCategoryButton4(this,
				gemPicture, h());
		mainScene.c(topupBtn);
		mainScene.a((org.andengine.c.c.e) topupBtn);

		org.andengine.opengl.c.c.f pictureB = new org.andengine.opengl.c.c.f(this.buttonSpellUp.a(),
				new b[] { this.buttonSpellUp, this.buttonSpellDown });
		// Placed at (0, 66); its callback is ShopAfterCallback.
		this.spellButton = new c(0, 66, pictureB, h());
		this.spellButton.a(new ShopAfterCallback(this));
		mainScene.c(this.spellButton);
		mainScene.a((org.andengine.c.c.e) this.spellButton);

		float vt = this.statusBar.g();
		org.andengine.opengl.c.c.f pictureC5 = new org.andengine.opengl.c.c.f(
				((b) this.textureRegions.get("i_button_mua"))
						.a(), new b[] { (b) this.textureRegions
						.get("i_button_mua"), (b) this.textureRegions
						.get("i_button_mua_click") });
		this.itemInfoPanel = new ShopItemButton(this, vt, pictureC5,
				this.mainFont, "", h());
		// The buy button starts with an empty label, and the shop_buy text is set on it after
		// construction.
		this.itemInfoPanel.setLabel(this.getText(R.string.shop_buy), 7, 0);
		mainScene.c(this.itemInfoPanel);
		mainScene.a((org.andengine.c.c.e) this.itemInfoPanel);
		this.itemInfoPanel.a(new org.andengine.d.d.a(0.98f, 0.878f,
				0.682f));

		org.andengine.opengl.c.c.f pictureC4 = new org.andengine.opengl.c.c.f(this.buttonBagUp.a(),
				new b[] { this.buttonBagUp, this.buttonBagDown });
		c bagBtn = new c(-23, 194 + 192.0f, pictureC4, h());
		bagBtn.a(new ShopRefreshCallback(this));
		mainScene.c(bagBtn);
		mainScene.a((org.andengine.c.c.e) bagBtn);

		ShopActionSequence moveSeq = new ShopActionSequence(this,
				new org.andengine.c.a.g[] {
						new org.andengine.c.a.t(0.05f, 1, 1),
						new org.andengine.c.a.t(0.3f, 1.1f, 1) });
		org.andengine.opengl.c.c.f pictureC3 = new org.andengine.opengl.c.c.f(this.closeRegion.a(),
				new b[] { this.closeRegion, this.closePressRegion });
		c closeBtn = new c(0, 0, pictureC3, h());
		closeBtn.a(new ShopMoveCallback(this, moveSeq, closeBtn));
		mainScene.c(closeBtn);
		mainScene.a((org.andengine.c.c.e) closeBtn);

		// The first position is right-aligned to background.g() and bottom-aligned to 480; after
		// scaling to 0.8 it is placed again, 10 px in from both edges, using goldBtn.H() and I().
		float goldX = background.g() - this.buttonGoldUp.d();
		float goldY = 480 - this.buttonGoldUp.e();
		org.andengine.opengl.c.c.f pictureC1 = new org.andengine.opengl.c.c.f(this.buttonGoldUp.a(),
				new b[] { this.buttonGoldUp, this.buttonGoldDown });
		c goldBtn = new c(goldX, goldY, pictureC1, h());
		goldBtn.d(0.8f);
		goldBtn.a(background.g() - goldBtn.H() - 10,
				480 - goldBtn.I() - 10);
		goldBtn.a(new ShopReloadCallback(this));
		mainScene.c(goldBtn);
		mainScene.a((org.andengine.c.c.e) goldBtn);
		final b bar = (b) this.textureRegions.get("thanh_keo");
		// Centres the bar vertically on y 30; its 180 px width spans 610 to 790, the same ends
		// given to the scroll bar below.
		final float keoV = 30 - bar.e() / 2;
		final float keoH = bar.e();
		final float keoW = 180;
		final org.andengine.c.e.f baseBar = new org.andengine.c.e.f(610, keoV,
				keoW, keoH, bar, h());
		mainScene.c(baseBar);
		PointF pStart = new PointF(610, 30);
		PointF pEnd = new PointF(790, 30);

		final ShopScrollBar firstBar = new ShopScrollBar(this, pStart, pEnd,
				(b) this.textureRegions.get("scroll_item"), h(), scene);
		mainScene.c(firstBar);

		final float textX = 65;
		org.andengine.c.e.f nameTextContainer = new org.andengine.c.e.f(
				textX, 0, (b) this.textureRegions.get("i_khung_ten_nhan_vat"), h());
		scene.c(nameTextContainer);
		final TruncatedText text = new TruncatedText(
				0, 0, this.textFont,
				Session.profile.name, 30,
				new org.andengine.c.f.d(org.andengine.d.a_2.CENTER),
				h());
		text.a(org.andengine.c.f.e.WORDS);
		text.a(0.98f, 0.878f,
				0.682f);
		text.m(nameTextContainer.D());
		nameTextContainer.c(text);

		// The level box is 120 px wide and its x is the name box centre minus 60, so it sits
		// centred under the name.
		float fixedX = nameTextContainer.g() + nameTextContainer.D() / 2;
		float fixedY = nameTextContainer.E();
		org.andengine.c.e.f levelTextContainer = new org.andengine.c.e.f(
				fixedX - 120 / 2, fixedY, 120, 20,
				(b) this.textureRegions.get("i_khung_lv"), h());
		scene.c(levelTextContainer);
		float levelY = ((levelTextContainer.E() - this.mainFont.d()) / 2);
		TruncatedText lvText = new TruncatedText(
				0, levelY, this.mainFont,
				"Level " + Session.profile.selection.index,
				new org.andengine.c.f.d(org.andengine.d.a_2.CENTER),
				h());
		lvText.a(org.andengine.c.f.e.WORDS);
		lvText.m(levelTextContainer.D());
		lvText.a(0.98f, 0.878f,
				0.682f);
		levelTextContainer.c(lvText);

		// endX is stored in hundredths: 4567 gives 45.67, shown as "45.67%". The comma replace
		// keeps a dot in locales whose decimal mark is a comma.
		float percent = Session.profile.selection.endX / 100.0F;
		String letter = String.format("%.2f", percent).replace(",", ".");
		b origin = (b) this.textureRegions.get("i_khung_%");
		b barMask = (b) this.textureRegions.get("i_khung_%_1");
		// Cuts the mask region in place to the percentage of its full width, so 45.67 keeps 0.4567
		// of it; the region comes from the shared map, so the change stays for later uses of that
		// name.
		barMask.a(barMask.b(),
				barMask.c(), percent / 100.0F * barMask.d(), barMask.e());

		org.andengine.c.e.f percentContainer = new org.andengine.c.e.f(fixedX - origin.d() / 2,
				levelTextContainer.E() + levelTextContainer.h(), origin, h());
		scene.c(percentContainer);

		final org.andengine.c.e.f bar1 = new org.andengine.c.e.f(0, 0, barMask,
				h());
		percentContainer.c(bar1);

		TruncatedText controlText = new TruncatedText(
				0, 0, this.mainFont,
				letter + "%", new org.andengine.c.f.d(org.andengine.d.a_2.CENTER),
				h());
		controlText.a(org.andengine.c.f.e.WORDS);
		controlText.m(percentContainer.D());
		controlText.a(0.98f, 0.878f,
				0.682f);
		percentContainer.c(controlText);

		this.errorDialog = new ShopScene(
				this,
				this,
				mainScene,
				this.textFont,
				this.dialogBackground,
				(b) this.textureRegions.get("dialog_title"),
				(b) this.textureRegions.get("button_ok_up"),
				(b) this.textureRegions.get("button_ok_down"),
				this.smallFrame,
				this.checkRegion,
				this.smallFrameSelected,
				(b) this.textureRegions.get("da"));

		// Shows the balance messages from buyItem; closeListener handles its button.
		this.buyDialog = new BaseDialog(125, 550, 380, this,
				this.scene,
				this.mainFont, "",
				this.dialogBackground,
				(b) this.textureRegions.get("dialog_title"), this.buttonOkUp,
				this.buttonOkDown);
		this.buyDialog.setActionListener(this.closeListener);
		// Uses actionListener for its button and ShopActivityVisitor for input.
		this.confirmDialog = new BuyItemDialog(
				this,
				this.scene,
				this.textFont, "",
				this.dialogBackground,
				(b) this.textureRegions.get("dialog_title"), this.npcShopRegion,
				this.buttonOkUp, this.buttonOkDown, this.gemRegion,
				this.goldRegion, null);
		this.confirmDialog.setActionListener(this.actionListener);
		this.confirmDialog.setInputListener(new ShopActivityVisitor(this));
		this.infoDialog = new MessageOverlay(this, mainScene,
				this.textFont,
				this.dialogBackground);

		// receive these message types
		this.attachHandler(new int[] { 46, 10, 123, 71, 79, 22 }, messageHandler);
		// The handler is attached before loadShopItems, which may send the list request.
		this.leftBond.loadFromRoster();
		this.shopType = this.getIntent().getIntExtra("shopType", 0);
		loadShopItems((byte) shopType);

		return mainScene;
	}

	/**
	 * Each release is null-checked so destruction works even if m() or n() did not finish;
	 * super.onDestroy() runs last, after all resources are released.
	 */
	@Override
	protected void onDestroy() {
		if (this.itemPanel != null)
			this.itemPanel.releaseListeners();
		if (this.mainFont != null) {
			this.mainFont.c();
		}
		if (this.smallFont != null) {
			this.smallFont.c();
		}
		if (this.textFont != null) {
			this.textFont.c();
		}
		if (this.textureRegions != null)
			this.textureRegions.clear();
		if (this.mainAtlas != null)
			this.mainAtlas.m();
		if (this.bgAtlas != null)
			this.bgAtlas.m();
		if (this.fontAtlas != null)
			this.fontAtlas.m();
		if (this.closeAtlas != null)
			this.closeAtlas.m();
		if (this.dialogAtlas != null)
			this.dialogAtlas.m();
		if (this.npcShopTexture != null)
			this.npcShopTexture.m();
		if (backgroundAtlas != null)
			backgroundAtlas.m();
		if (itemGrid != null)
			itemGrid.clearAll();
		if (leftBond != null)
			leftBond.dispose();
		if (rightBond != null)
			rightBond.dispose();
		// The scene's four cleanup calls run before the dialogs that were built on it are
		// released.
		if (scene != null) {

			scene.C();
			scene.u();
			scene.G();
			scene.t();
		}
		if (buyDialog != null) {
			this.buyDialog.release();
		}
		if (confirmDialog != null)
			this.confirmDialog.release();
		if (errorDialog != null)
			this.errorDialog.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (this.isRunning()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back closes one layer per press in a fixed order: confirm dialog, buy dialog,
				// info overlay, error dialog, itemPanel's sub-scene, the pause menu's trade view;
				// only when none is open does it return to the menu.
				if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
					this.confirmDialog.hide(scene);
				} else if (this.buyDialog != null && this.buyDialog.isShowing()) {
					this.buyDialog.hide(scene);
				} else if (this.infoDialog != null && this.infoDialog.c()) {
					this.infoDialog.close(this.scene);
				} else if (this.errorDialog != null && this.errorDialog.isShowing()) {
					this.errorDialog.hide(scene);
				} else if (this.itemPanel != null && this.itemPanel.hasSubScene()) {
					this.itemPanel.H();
				} else if (this.pauseMenu != null && this.pauseMenu.c()
						&& this.pauseMenu.isAttached()) {
					this.pauseMenu.closeTrade();
				} else {
					returnToMenu();
				}
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	/**
	 * Back key releases are always consumed; other keys reach the superclass only while the
	 * activity is running.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return this.isRunning() && keyCode != KeyEvent.KEYCODE_BACK ? super.onKeyUp(keyCode, event) : true;
	}

	/**
	 * Like the success path of loadShopItems but without the cache lookup, and it also sets the
	 * status bar mode to the current tab.
	 */
	public final void refreshAll() {
		this.itemGrid.setItems(shopItems, shopType, tabPanel.S());
		refreshShopView();
		statusBar.setMode(tabPanel.S());
	}
}
