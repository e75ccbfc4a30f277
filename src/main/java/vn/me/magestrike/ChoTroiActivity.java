/*
 * Builds and runs the cho_troi market screen. m() loads three fonts and several texture atlases
 * and fills textureRegions from the atlas text files; n() reads those regions and fonts to
 * assemble the scene, so m() must run first. shopMode holds one of two modes. In
 * ChoTroiState.cho_troi the chosen category is sent through eventManager, and a listing can be
 * bought, traded or messaged about. In chonItem the player's own inventory is filtered locally to
 * pick an item to sell. applyModeLayout sets up the widgets for the current mode,
 * filterItemsByType reloads the list, and selectTab and showItems order it; selectedItem and
 * pendingItem decide which listener the buy button carries.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.andengine.c.c.d;
import org.andengine.c.c.e;
import org.andengine.c.e.c;
import org.andengine.c.e.i;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.ui.BuyItemDialog;
import vn.me.magestrike.ui.DialogButton;
import vn.me.magestrike.ui.ItemListScene;
import vn.me.magestrike.ui.MessageDialog;
import vn.me.magestrike.ui.PurchasePanel;
import vn.me.magestrike.ui.SellPanel;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class ChoTroiActivity extends ISimpleLayoutGameActivity implements d
{
	/**
	 * Returns false for every event passed in, whatever its contents.
	 */
	@Override
	public final boolean a(org.andengine.input.a.a_2 touchEvent) {
		return false;
	}
	
	/**
	 * Raw map from region names to regions. It is filled from the market atlas text file in m(),
	 * and the dialog atlas entries are looked up in it too. Every lookup in n() casts the value to
	 * b, and a key that isn't in the map yields null.
	 */
	HashMap textureRegions;
	private b buttonGayDown;
	private b buttonGayUp;
	private b buttonNonDown;
	private b buttonNonUp;
	private b buttonQuanaoDown;
	private b buttonQuanaoUp;
	private b buttonTocDown;
	private b buttonTocUp;
	private b iconDa;
	private b iconDaClick;
	private b closeButton;
	private b closePressButton;
	private b dialogBackground;
	private b backgroundRegion;
	private b frameSmall;
	private org.andengine.opengl.c.a.a.a_2 npcShopTexture;
	private b buttonOkUp;
	private b buttonOkDown;

	private org.andengine.opengl.a.a_2 titleFont;
	private org.andengine.opengl.a.a_2 alternateFont;
	org.andengine.opengl.a.a_2 bodyFont;
	org.andengine.c.c.b scene;
	private DialogButton[] sortTabs;

	MessageDialog dialog;

	private org.andengine.opengl.c.a.a.a_2 choTroiAtlas;
	private org.andengine.opengl.c.a.a.a_2 titleFontTexture;
	private org.andengine.opengl.c.a.a.a_2 alternateFontTexture;
	private org.andengine.opengl.c.a.a.a_2 bodyFontTexture;
	private org.andengine.opengl.c.a.a.a_2 dialogCloseAtlas;
	private org.andengine.opengl.c.a.a.a_2 backgroundAtlas;
	private org.andengine.opengl.c.a.a.a_2 spareAtlas;
	ItemListScene itemGrid;
	PurchasePanel detailPanel;
	DialogButton buyButton;
	DialogButton tradeButton;
	DialogButton messageButton;
	private DialogButton bagButton;
	private org.andengine.c.e.f infoPanel;

	org.andengine.c.f.a_2 titleLabel;

	BuyItemDialog tradeDialog;
	SellPanel sellDialog;
	ChoTroiInfoPanel tutorialOverlay;
	
	i bagIcon;

	@Override
	public final void m() 
	{
		// Every font texture is 256 by 256. alternateFont is only built when
		// DisplayState.fullscreen is set, and every later use picks it under that same test,
		// falling back to bodyFont otherwise.
		titleFontTexture = new org.andengine.opengl.c.a.a.a_2(i(), 256, 256, org.andengine.opengl.c.f.b);
		titleFont = FontManager.createFont(titleFontTexture,getAssets(), j(), 24); 
		if (DisplayState.fullscreen) {
			alternateFontTexture = new org.andengine.opengl.c.a.a.a_2(i(), 256, 256, org.andengine.opengl.c.f.b);
			alternateFont = FontManager.createFontWithTypeface (alternateFontTexture, j(),FontManager.getCustomTypeface(getAssets()));
		}
		
		bodyFontTexture = new org.andengine.opengl.c.a.a.a_2(i(), 256, 256, org.andengine.opengl.c.f.b);
		bodyFont = FontManager.createFont(bodyFontTexture,getAssets(), j(),18); 
		
		//cho troi
		BitmapFactory.Options option = AppUtils.readImageOptions(this, "gfx/cho_troi/cho_troi_atlas.png");
		// The atlas takes its width and height from the options read for the same PNG, so it
		// matches the image's reported size.
		choTroiAtlas = new org.andengine.opengl.c.a.a.a_2(i(), option.outWidth, option.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a("gfx/cho_troi/");

		org.andengine.opengl.c.a.a.b.a(choTroiAtlas, this, "cho_troi_atlas.png", 0);
		try {
			// The regions for the keys read just below come from this map, built from the text
			// file that sits beside the PNG.
			textureRegions = AppUtils.loadFontMap(choTroiAtlas,getAssets().open("gfx/cho_troi/cho_troi_atlas.txt"));
		} catch (IOException e) {
		}
		choTroiAtlas.f();
		buttonGayDown = (b)textureRegions.get("button_gay_down");
		buttonGayUp =  (b)textureRegions.get("button_gay_up");
		buttonNonDown =  (b)textureRegions.get("button_non_down");
		buttonNonUp =  (b)textureRegions.get("button_non_up");
		buttonQuanaoDown =  (b)textureRegions.get("button_quanao_down");
		buttonQuanaoUp = (b)textureRegions.get("button_quanao_up");
		buttonTocDown =  (b)textureRegions.get("button_toc_down");
		buttonTocUp =  (b)textureRegions.get("button_toc_up");
		iconDa =  (b)textureRegions.get("icon_da");
		iconDaClick =  (b)textureRegions.get("icon_da_click");
		option = AppUtils.readImageOptions(this, "gfx/general/dialog_close_atlas.png");
		org.andengine.opengl.c.a.a.b.a("gfx/general/");
		dialogCloseAtlas = new org.andengine.opengl.c.a.a.a_2(i(), option.outWidth, option.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(dialogCloseAtlas, this, "dialog_close_atlas.png", 0);
		
		dialogCloseAtlas.f(); 
		try {
			// This overload is handed the existing textureRegions, and the keys read next
			// (dialog_bg, close, khung_nho, button_ok_*) are looked up in that same map.
			AppUtils.loadFontMap(textureRegions, dialogCloseAtlas,getAssets().open("gfx/general/dialog_close_atlas.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		dialogBackground = (b)textureRegions.get("dialog_bg");
		closeButton = (b)textureRegions.get("close");
		closePressButton  = (b)textureRegions.get("close_press");
		frameSmall = (b)textureRegions.get("khung_nho");
		buttonOkUp = (b)textureRegions.get("button_ok_up");
		buttonOkDown =  (b)textureRegions.get("button_ok_down");

		option = AppUtils.readImageOptions(this, "gfx/general/npc_shop.png");
		npcShopTexture = new org.andengine.opengl.c.a.a.a_2(i(), option.outWidth, option.outHeight, org.andengine.opengl.c.f.b);
		npcShopTexture.f();
		
		
		option = AppUtils.readImageOptions(this, "gfx/cho_troi/bachground_cho_troi.png");
		org.andengine.opengl.c.a.a.b.a("gfx/cho_troi/");
		backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(i(), option.outWidth, option.outHeight, org.andengine.opengl.c.f.b);
		// Unlike the atlases above, the background keeps the region returned by the add call
		// directly instead of looking it up by name.
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundAtlas, this, "bachground_cho_troi.png", 0);
		backgroundAtlas.f();
	}
	
	/**
	 * Shared with ItemListScene and PurchasePanel, and returned by createSparseArray. onDestroy
	 * treats every value as a b when it frees them.
	 */
	SparseArray itemSprites = new SparseArray();

	@Override
	public final org.andengine.c.c.b n() {
		this.scene= new org.andengine.c.c.b();
		
		this.scene.a(this);
		
		this.scene.E();
		this.scene.F();

		Object spriteFlag = org.andengine.c.e.f.x;
		
		//bg
		org.andengine.c.c.b scene = this.scene;
		// The same background region is placed twice: 400 wide at x 0, and 401 wide at x 399.
		// Together they span x 0 to 800 over a height of 480, with one unit of overlap.
		scene.c(new org.andengine.c.e.f(0, 0,400, 480,backgroundRegion,h()));
		org.andengine.c.e.f bgPane = new org.andengine.c.e.f(399, 0,401, 480,backgroundRegion,h());
		bgPane.f(true);
		scene.c(bgPane);
		
		// Each tab is built from an up and a down region of the same texture. Interactive widgets
		// are passed both to scene.c and, cast to e, to scene.a, while decorative sprites go only
		// to scene.c.
		org.andengine.opengl.c.c.f tabSprite = new org.andengine.opengl.c.c.f(buttonGayUp.a(),buttonGayUp,buttonGayDown);
		
		CategoryTab0 tab0 = new CategoryTab0(this, tabSprite, h());
		scene.c(tab0);
		scene.a((e) tab0);
		
		tabSprite = new org.andengine.opengl.c.c.f(buttonQuanaoUp.a(),buttonQuanaoUp,buttonQuanaoDown);
		
		CategoryTab1 tab1 = new CategoryTab1(this, tabSprite, h());
		scene.c(tab1);
		scene.a((e) tab1);

		tabSprite = new org.andengine.opengl.c.c.f(buttonNonUp.a(),buttonNonUp,buttonNonDown);
		
		CategoryTab2 tab2 = new CategoryTab2(this, tabSprite, h());
		scene.c(tab2);
		scene.a((e) tab2);

		tabSprite = new org.andengine.opengl.c.c.f(buttonTocUp.a(),buttonTocUp,buttonTocDown);
		
		CategoryTab3 tab3 = new CategoryTab3(this, tabSprite, h());
		scene.c(tab3);
		scene.a((e) tab3);

		tabSprite = new org.andengine.opengl.c.c.f(iconDa.a(),iconDa,iconDaClick);
		
		CategoryTab4 tab4 = new CategoryTab4(this, tabSprite, h());
		scene.c(tab4);
		scene.a((e) tab4);
		
		
		// The two t entries, (0.05, 1.0, 1.0) and (0.3, 1.1, 1.0), are handed to
		// ChoTroiUpdateTask, and the close sprite's listener receives that task.
		org.andengine.c.a.g[] mEffects = {
				new org.andengine.c.a.t(0.05f, 1.0f, 1.0f),
				new org.andengine.c.a.t(0.3f, 1.1f, 1.0f) };
		final ChoTroiUpdateTask task = new ChoTroiUpdateTask(this, mEffects);
		
		tabSprite = new org.andengine.opengl.c.c.f(closeButton.a(),closeButton,closePressButton);
		c closeSprite = new c(0, 0, tabSprite, h());
		closeSprite.a(new ChoTroiAnimationEndListener(this, task, closeSprite));
		scene.c(closeSprite);
		scene.a((e) closeSprite);
		
		//items

		scene.c(new org.andengine.c.e.f(65, 60, 370, 282, (b)textureRegions.get("bg_vat_pham"), h()));

		// The grid is placed at (73, 69), 8 and 9 units inside the item background drawn at (65,
		// 60). It shares itemSprites and reports selection changes through
		// ChoTroiSelectionUpdater.
		itemGrid = new ItemListScene(73, 69,h(), this, scene,titleFont, new ChoTroiSelectionUpdater(this) , itemSprites, this.i(), frameSmall,(b)textureRegions.get("khung_nho_select"), 
				(b) textureRegions.get("vatphamdangban"), 
				(b) textureRegions.get("i_khay_cho_troi"));
		scene.c(itemGrid);
		scene.a((e) itemGrid);
		
		//detail
		
		detailPanel = new PurchasePanel(h(), bodyFont, this, textureRegions, this.i(),
				itemSprites,
				(b) textureRegions.get("khung_thong_tin"), 
				(b) textureRegions.get("cuong"), 
				(b) textureRegions.get("hoa"), 
				(b) textureRegions.get("thuy"), 
				(b) textureRegions.get("moc"), 
				(b) textureRegions.get("tho"), 
				(b) textureRegions.get("phong"), 
				(b) textureRegions.get("khung_vang"), 
				(b) textureRegions.get("khung_stone"), 
				frameSmall, 
				(b) textureRegions.get("icon_gioi_tinh_nam"), 
				(b) textureRegions.get("icon_gioi_tinh_nu"), 
				(b) textureRegions.get("khungten"),
				(b) textureRegions.get("button_tui_up"),
				(b) textureRegions.get("button_tui_down"));
		
		// The digit count is the length of maxHeight written in decimal; for example, 99999 gives
		// 5.
		detailPanel.setMaxDigits(String.valueOf(Settings.getInstance(this).maxHeight).length());

		scene.c(detailPanel);
		
		float y = detailPanel.E() - 6;
		
		infoPanel = new org.andengine.c.e.f(27, y, 329, 130, (b)textureRegions.get("bg_vat_pham"), h());
		detailPanel.c(infoPanel);
		
		float width = ((b)textureRegions.get("button_giaodich")).d();
		
		// tradeButton starts width + 25 to the left of half of infoPanel.D(), and messageButton
		// starts 25 to the right of it. For example, D() = 329 and width = 100 give x = 39.5 and x
		// = 189.5.
		float x= 0.5f*infoPanel.D() - 25 - width;
		
		tradeButton = new DialogButton(x,45,(b)textureRegions.get("button_giaodich"),(b)textureRegions.get("button_giaodich_click"),h());
		tradeButton.a(onTradeClick);  
		infoPanel.c(tradeButton);
		
		x= 0.5f*infoPanel.D() + 25;
		
		messageButton = new DialogButton(x,45,(b)textureRegions.get("i_tin_nhan"),(b)textureRegions.get("i_tin_nhan_click"),h());
		messageButton.a(onMessageClick);  
		infoPanel.c(messageButton);
		
		
		//khung ten
		org.andengine.c.e.f namebox = new org.andengine.c.e.f(
				(infoPanel.D() - 320)/2.0f, 
				0, 320, 43, (b) textureRegions.get("i_khung_ten_nhan_vat"),
				h());
		infoPanel.c(namebox);
		
		titleLabel = new TruncatedText(0, 0,  bodyFont, "", 30,	new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), h());
		titleLabel.a(0.98f,0.878f,0.682f);
		titleLabel.m(namebox.D());
		titleLabel.a(org.andengine.c.f.e.WORDS);
		namebox.c(titleLabel);
		
		//button
		x = detailPanel.D() - 110 + 3;
		// The 110 and 73 used here are the same values passed to j and k below, so the placement
		// follows the size the button is given.
		y = (detailPanel.E() - 73)/2.0f;
		
		buyButton = new DialogButton(x,y, (b) textureRegions.get("button_mua_ngay_up"), (b) textureRegions.get("button_mua_ngay_down"),h());

		buyButton.j(110);
		buyButton.k(73);
		
		// selectedItem is still null on this first build, so the first branch runs and tradeButton
		// starts dimmed with 0.7 and false; updateButtons applies the same rule on later changes.
		if (selectedItem==null || selectedItem.sellerId == Session.profile.id) {
			tradeButton.a(1,1,1,0.7f);
			tradeButton.e(false);
			messageButton.a(1,1,1,1);
			messageButton.e(true);
		}
		else  {
			tradeButton.a(1,1,1,1);
			tradeButton.e(true);
			messageButton.a(1,1,1,1);
			messageButton.e(true);
		}
		
		buyButton.e(this.selectedItem != null);
		
		detailPanel.c(buyButton);

		scene.a((e) buyButton);

		//bag button
		bagIcon = new i(137,-30,
			new org.andengine.opengl.c.c.f(((b)textureRegions.get("button_tui_up")).a(),(b)textureRegions.get("button_tui_up"),(b)textureRegions.get("button_tui_down")), 
			h());
		bagButton = new ChoTroiPressButton(this, this.buttonOkUp,  buttonOkDown,h());
		bagButton .c(bagIcon);
		bagButton.j(190);
		bagButton.k(50);
		
		
		bagButton.a(onBagClick); 
		scene.c(bagButton);
		scene.a((e) bagButton);
		
		//tabs
		sortButton = new org.andengine.c.e.f(74, 24, 120, 37,  this.buttonOkDown ,h());
		scene.c(sortButton );

		DialogButton.a(sortButton,  getString(R.string.xep_theo), titleFont,h(), 0, 0);
		sortTabs = new DialogButton[2];
		for (int i=0; i<sortTabs.length; i++) {

			sortTabs[i] = new ChoTroiTabButton(this, 74+120+i*120, buttonOkUp, (b)textureRegions.get("button_ok_up_1"),buttonOkDown,h(), i);
			sortTabs[i].a(new ChoTroiPlayTurnCallback(this, i));
			
			scene.c(sortTabs[i]);
			scene.a((e) sortTabs[i]);
			
			sortTabs[i].j(120);
			sortTabs[i].k(37);
		}
		// Index 0 and 1 line up with the two cases in showItems, which pick ItemOrderComparator
		// and ItemValueComparator.
		sortTabs[0].a(getString(R.string.moi_nhat), titleFont,h(), -12, 0);
		sortTabs[1].a(getString(R.string.gia_ca), titleFont,h(), -12, 0);

		//arrow
		
		b arrowImage = (b)textureRegions.get("arrow");

		// 24 is the tabs' y and 14 the arrow's height given below. For example, a tab E() of 37
		// gives 24 + 11.5 = 35.5.
		float arrowY = 24+(sortTabs[0].E() - 14) / 2;
		
		sortArrow = new org.andengine.c.e.f(0, arrowY, 17, 14, arrowImage,h());
		scene.c(sortArrow);
		
		// currentTab already equals 0 here, so this first call takes the toggle branch:
		// sortDescending goes from 0 to 1 and the arrow's g receives true. currentItems is still
		// null, so nothing is re-sorted.
		selectTab(currentTab);
		
		
		tutorialOverlay = new ChoTroiInfoPanel(this,h());
		tutorialOverlay.a(true);
		// Shows the profile's gold and stones; onActiveChanged refreshes them.
		tutorialOverlay.setValues(Session.profile.gold, Session.profile.stones);
		scene.c(tutorialOverlay);
		//dialog
		dialog = new ChoTroiSceneLayer(this,this, scene, bodyFont, "", dialogBackground, 
				(b)textureRegions.get("dialog_title"), (b)textureRegions.get("NPC_fleamarket"), buttonOkUp,buttonOkDown);
		dialog.setActionListener(dialogListener);
		dialog.selectItem((b)textureRegions.get("NPC_fleamarket"), -50);
		dialog.setTitle(getString(R.string.cho_troi), 1.3f);
		dialog.setMessage(getString(R.string.cho_troi_intro));
		
		
		//dialog trade		
		tradeDialog = new BuyItemDialog(
				this, scene, bodyFont, "", dialogBackground, 
				(b)textureRegions.get("dialog_title"),
				(b)textureRegions.get("NPC_fleamarket"), 
				buttonOkUp, buttonOkDown, 

				(b)textureRegions.get("da"), 
				(b)textureRegions.get("vang"), 
				new org.andengine.opengl.c.c.f(choTroiAtlas, 
						(b)textureRegions.get("icon_gioi_tinh_nu"), 
						(b)textureRegions.get("icon_gioi_tinh_nam")));
		tradeDialog.setActionListener(tradeListener);
		tradeDialog.setInputListener(new ChoTroiVisitor(this));

		
		
		sellDialog = new SellPanel(
				this, scene, bodyFont, "", dialogBackground, 
				(b)textureRegions.get("dialog_title"),
				(b)textureRegions.get("NPC_fleamarket"), 
				buttonOkUp, buttonOkDown, 
				(b)textureRegions.get("vang"), 
				(b)textureRegions.get("da"));

		sellDialog.setActionListener(sellListener);
		
		// The handler receives messages for these eight ids.
		int[] listeningMsgs = {46, 10, 123, 71, 79, 22, 126, 19};
		attachHandler(listeningMsgs, handler);
		
		// Both calls use the buttons, tabs, panels and titleLabel created above, so they run only
		// after all of them exist and before the intro dialog is shown.
		applyModeLayout();
		filterItemsByType((byte)selectedCategory);	
		
		dialog.show(scene);
		return scene;
	}

	/**
	 * Passed to filterItemsByType as a byte, both from n() and from onActiveChanged.
	 */
	int selectedCategory = 0;

	/**
	 * selectedItem is the listing chosen in cho_troi mode; pendingItem is the inventory item
	 * chosen in chonItem mode, and it gates the sell button.
	 */
	Item selectedItem = null;
	Item pendingItem = null;

	ChoTroiState shopMode = ChoTroiState.cho_troi;

	/**
	 * Switches the buy button between withdraw and buy, using alternateFont only in fullscreen.
	 * tradeButton is enabled only for a listing whose sellerId differs from the player's id,
	 * messageButton gets the same values in both branches, and the buy button needs some
	 * selectedItem.
	 */
	final void updateButtons() {
		// the player's own listing can only be withdrawn, not bought
		if (selectedItem != null && selectedItem.sellerId == Session.profile.id) {
			buyButton.a(getString(R.string.Go_mon_do),
					DisplayState.fullscreen ? alternateFont : bodyFont, this.h(), 5, 10);
			buyButton.a(onRemoveClick);
		}
		else {
			buyButton.a(getString(R.string.shop_buy),
					DisplayState.fullscreen ? alternateFont : bodyFont, this.h(), 5, 10);
			buyButton.a(onBuyClick);
		}
		
		if ( selectedItem == null || selectedItem.sellerId == Session.profile.id) {
			tradeButton.a(1,1,1,0.7f);
			tradeButton.e(false);
			
			messageButton.a(1,1,1,1);
			messageButton.e(true);
		}
		else  {
			tradeButton.a(1,1,1,1);
			tradeButton.e(true);
			
			messageButton.a(1,1,1,1);
			messageButton.e(true);
		}
		buyButton.e(this.selectedItem != null);

	}
	
	final void applyModeLayout() {
		// Both buttons go to scene.b first and back to scene.a only in cho_troi mode. So repeated
		// calls pass each one to a at most once since the last b, and sell mode leaves them only
		// in b.
		this.scene.b((e) tradeButton);
		this.scene.b((e) messageButton);
		//info panel
		if(shopMode == ChoTroiState.cho_troi){

			this.scene.a((e) tradeButton);
			this.scene.a((e) messageButton);
			
			this.bagButton.a(getString(R.string.chon_do_ban),bodyFont,this.h(),0,0);
			updateButtons();

			infoPanel.a(true);
			sortButton.a(true);
			for (int i=0; i<sortTabs.length; i++) {
				sortTabs[i].a(true);
			}
			sortArrow.a(true);
			// Passes false in cho_troi mode and true in chonItem mode; these are the only two
			// calls shown.
			detailPanel.registerTouchAreas(scene, false);
		}
		else {

			this.bagButton.a(getString(R.string.tro_ve_cho_troi),bodyFont,this.h(), 0,0);
			this.buyButton.a(getString(R.string.rao_ban),  
					DisplayState.fullscreen ? alternateFont : bodyFont,this.h(), 5,10);
			// In sell mode the same buy button is relabelled and given onSellClick, enabled only
			// once pendingItem is set.
			this.buyButton.a(onSellClick); 
			this.buyButton.e(this.pendingItem != null);
			infoPanel.a(false);
			sortButton.a(false);
			sortArrow.a(false);
			for (int i=0; i<sortTabs.length; i++) {
				sortTabs[i].a(false);
			}
			detailPanel.registerTouchAreas(scene, true);
		}
	}
	
	int currentTab = 0;
	int sortDescending = 0;
	private org.andengine.c.e.f sortArrow;
	org.andengine.c.e.f sortButton;
	ArrayList currentItems = null;

	void filterItemsByType(byte type) {
		// Both selections are cleared and the detail panel hidden before any reload, so a choice
		// from the old category can't survive.
		pendingItem = null;
		selectedItem = null;
		showItemInfo(null);

		if (shopMode == ChoTroiState.cho_troi) 
		{
			titleLabel.a("");
			notifyInfo();
			
			// In cho_troi mode the list comes from elsewhere: the category byte is sent out and
			// the grid's j is called, and nothing is shown from this method.
			eventManager.sendByteF(type);
			itemGrid.j();
		} else if (shopMode == ChoTroiState.chonItem) {
			ArrayList<Item> all =  InventoryManager.getInstance().getItems();
			ArrayList items = new ArrayList();

			for (Item it:all) {
				// Keeps items of the requested category whose usage is not Usage.using; an item of
				// that category in use is left out of the sell list.
				if (it.category == type 
						&& it.usage != Usage.using) {
					items.add(it);
				}
			}
			showItems(items);
		}
	}

	void selectTab(int index) {
		// Tapping the active tab again flips sortDescending between 0 and 1, while switching to
		// another tab resets it to 0.
		if (currentTab == index) {
			sortDescending = (sortDescending==0) ? 1 : 0;
		}
		else {
			currentTab = index;
			sortDescending = 0;
		}
		for (int i=0; i<sortTabs.length; i++) {
			// Every tab gets c(2) and then only the active one gets c(0).
			sortTabs[i].c(2);
		}
		sortTabs[currentTab].c(0);

		// The arrow's x is the active tab's g() plus its D(), minus the arrow's D() and 10; its
		// other coordinate is kept from its own h().
		sortArrow.a(sortTabs[currentTab].g() + sortTabs[currentTab].D() - sortArrow.D() - 10, sortArrow.h());
		sortArrow.g(sortDescending == 1);

		if (currentItems!=null) {
			showItems(currentItems);
		}
	}



	void showItems(ArrayList items) {
		//sort
		switch (currentTab)
		{
		case 0:
			// Sorts the passed list in place, so the caller's list is reordered. The direction
			// isn't applied here; each comparator is given the activity, and any currentTab other
			// than 0 or 1 leaves the order as it came.
			Collections.sort(items,new ItemOrderComparator(this));
			break;
		case 1:
			Collections.sort(items,new ItemValueComparator(this));
			break;
		}
		itemGrid.setItems(items);
	}

	void showItemInfo(Item value) {

		// A null item hides the detail panel instead of filling it.
		if (value!=null) {
			detailPanel.a(true);
			detailPanel.setUnit(value);
		}
		else {
			detailPanel.a(false);
		}
	}


	final void goToMenu() {
		Intent i = new Intent(this,MenuActivity.class);
		startActivity(i);
		// finish() takes this activity off the back stack, so going back from MenuActivity doesn't
		// return here.
		finish();
	}


	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.subtitlesEnabled = true;
	}

	
	@Override
	protected void onDestroy() {
		// Every release is null-checked, because the fields are only set once m() and n() have
		// run.
		if (titleFont!=null) {
			titleFont.c();
		}
			
		if (alternateFont!=null) {
			alternateFont.c();
		}
		if (bodyFont!=null) {
			bodyFont.c();
		}
		if (textureRegions!=null) {
			textureRegions.clear();
		}
		
		if (choTroiAtlas!=null) {
			choTroiAtlas.g();
		}
		if (titleFontTexture!=null) {
			titleFontTexture.g();
		}
		
		if (alternateFontTexture!=null) {
			alternateFontTexture.g();
		}
		if (bodyFontTexture!=null) {
			bodyFontTexture.g();
		}
		if (dialogCloseAtlas!=null) {
			dialogCloseAtlas.g();
		}
		if (backgroundAtlas!=null) {
			backgroundAtlas.g();
		}
		if (npcShopTexture!=null) {
			npcShopTexture.g();
		}
		
		if (spareAtlas !=null) {
			spareAtlas.g();
		}
		
		
		if (scene!=null) {
			scene.C();
			scene.u();
			scene.G();
			scene.t();
		}
		
		if (itemGrid!=null) 
			itemGrid.clearItems();
		
		if (detailPanel!=null) {
			detailPanel.dispose();
		}
		
		if (itemSprites!=null) {
			// Each sprite value's texture, reached through a(), gets g() before the array is
			// cleared.
			for (int i = 0; i < itemSprites.size(); i++) {
				((b) itemSprites.valueAt(i)).a().g();
			}
			itemSprites.clear();
		}
		
		if (tradeDialog!=null) {
			tradeDialog.release();
		}
		if (sellDialog!=null) {
			sellDialog.release();
		}
		
		// The base class is called last, after every resource of this screen has been released.
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back closes the topmost layer in this order: message dialog, trade dialog, intro dialog,
		// then the pause menu's trade. Only when none of them is open does it leave for the menu.
		// While not running, every key returns true without reaching the base class.
		if (isRunning()) {switch(keyCode)
		{ 
		case 	KeyEvent.KEYCODE_BACK:
			if (messageDialog!=null && messageDialog.isShowing()) {
				// The message dialog is hidden through runOnUiThread, while the other dialogs are
				// hidden directly against the scene.
				this.runOnUiThread(new ChoTroiHideTask(this));
			} else if (tradeDialog!=null && tradeDialog.c()) {
				tradeDialog.hide(scene);
			}
			else if (dialog!=null && dialog.c()) {
				dialog.hide(scene);
			}
			else if (pauseMenu != null && pauseMenu.c() && pauseMenu.isAttached()) {
				pauseMenu.closeTrade();
			}
			else {
				goToMenu();
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return ret;
	}   


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isRunning()) {

			switch(keyCode)
			{ 
			// Back key-up is consumed so it matches the consumed key-down; other keys go to the
			// base class only while running.
			case 	KeyEvent.KEYCODE_BACK:
				break;
			default:
				return super.onKeyUp(keyCode, event); 
			}
		}
		return true;
	}   

	@Override
	protected final SparseArray createSparseArray() {
		// Returns the shared itemSprites instead of a new array, so the base class works on the
		// same entries as the grid and the detail panel.
		return itemSprites;
	}

	/**
	 * Field initializers run when the activity is constructed, before n(), so the handler and
	 * listeners already exist when n() passes them on.
	 */
	private Handler handler = new ChoTroiMessageHandler(this);

	private ActionListener dialogListener = new ChoTroiDialogListener(this);

	@Override
	public final void onActiveChanged(boolean active) {
		if (tutorialOverlay !=null) {
			tutorialOverlay.setValues(Session.profile.gold, Session.profile.stones);
		}
		if (active) {
			filterItemsByType((byte)selectedCategory);
		}

	}

	/**
	 * These listeners are handed to buttons in n() and applyModeLayout. The buy button's listener
	 * is swapped among onBuyClick, onRemoveClick and onSellClick according to mode and ownership.
	 */
	org.andengine.c.e.d onBagClick = new ModeToggleListener(this);

	org.andengine.c.e.d onBuyClick = new BuyItemListener(this);

	org.andengine.c.e.d onSellClick = new SellItemListener(this);

	org.andengine.c.e.d onRemoveClick = new ItemDropListener(this);
	
	org.andengine.c.e.d onTradeClick = new ItemUseListener(this);

	org.andengine.c.e.d onMessageClick = new ItemSearchListener(this);

	/**
	 * sellListener goes to sellDialog and tradeListener to tradeDialog, both set in n().
	 */
	private ActionListener sellListener = new ChoTroiTickListener(this);

	private ActionListener tradeListener = new ChoTroiSelectionListener(this);


}
