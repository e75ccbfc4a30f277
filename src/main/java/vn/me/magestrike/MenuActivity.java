/*
 * Builds and runs the game's main menu screen on an 800 by 480 layout. m() loads the texture
 * atlases from assets and fills the shared textureRegions map by region name, and n() then places
 * buttons, animations and framed labels from those regions, so m() must run first. The NPC, boss,
 * event and dialog-close resources are built the first time they are needed, and later code reads
 * them through the same map. The back key closes the open dialog before leaving the screen. A
 * username-gated options menu opens text-entry dialogs or sends byte commands through
 * NetworkClient, and onDestroy releases everything and clears the first-run flag.
 */
package vn.me.magestrike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.andengine.c.a.a;
import org.andengine.c.a.i;
import org.andengine.c.e.c;
import org.andengine.c.e.d;
import org.andengine.c.e.f;
import org.andengine.c.f.e;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.PaymentConfig;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.RecordList;
import vn.me.magestrike.inventory.RecordManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.exchange.AwardDialog;
import vn.me.magestrike.model.Storage;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.ui.BossIntroScene;
import vn.me.magestrike.ui.GiftSelectScene;
import vn.me.magestrike.ui.MessageDialog;
import vn.me.magestrike.ui.SettingsScene;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.LoadState;
import vn.me.magestrike.util.Settings;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

/**
 * Most state lives in fields that the static helpers below reach through an explicit MenuActivity
 * argument, so those helpers can run from listener objects that hold the activity.
 */
public class MenuActivity extends ISimpleLayoutGameActivity {
	public MenuActivity() {
		// The handler, the shared click listener and the boss-dialog callback each get this
		// activity at construction, before any field initializer that depends on them is used in
		// onCreate or n().
		handler = new MenuMessageHandler(this);
		clickListener = new MenuButtonListener(this);
		// One modifier instance is built here and handed to four sprites in n(): shopSprite,
		// socialFab, choTroiSprite and researchSprite.
		pulseModifier = new i(new org.andengine.c.a.u(
				new RandomSpeedInitializer(this), new a(1.0f, 1.0f, 1.0f),
				new a(1.0f, 1.0f, 0.0f), new a(1.0f, 0.0f, 1.0f)));
		bossDialogCallback = new ShopRouteListener(this);
	}

	/**
	 * These values serve both as options-menu item ids and as showDialog ids. onCreateOptionsMenu
	 * repeats 101 through 107 as literals, so changing a constant here also means changing the
	 * matching literal there.
	 */
	private static final int ENABLE_GLOBAL = 108;
	private static final int DIALOG_KICK_USER = 110;
	private static final int DIALOG_BAN_USER = 111;
	private static final int DIALOG_NOTIFICATION = 105;

	private static final int DIALOG_HK_RATIO = 104;
	private static final int DIALOG_CCU = 103;
	private static final int DIALOG_BOT_LEVEL = 102;
	private static final int ENABLE_BOT = 101;
	private static final int DIALOG_EXP_RATIO = 107;

	/**
	 * Read from cachePrefs in m(), defaulting to true. It decides whether the help texture,
	 * overlay and hint are created, and onDestroy writes it back as false.
	 */
	private boolean isFirstRun;
	c giftButton;
	c marketButton;
	c battleButton;
	c socialButton;
	c researchButton;
	c gateButton;
	c choTroiButton;
	private c guideButton;
	private c forumButton;

	private c settingButton;

	private c closeButton;

	private org.andengine.opengl.c.a.a.a_2 backgroundTexture;

	private org.andengine.opengl.c.a.a.a_2 giftAtlasTexture;

	private org.andengine.opengl.c.a.a.a_2 giftPressAtlasTexture;

	private f glowSprite;

	private f backgroundSprite;

	/**
	 * Hidden when created in n(). After that, only updateNewBadge shows or hides it.
	 */
	private org.andengine.c.e.a_2 newBadge;

	/**
	 * TEXTURE MANAGERS
	 **/
	private org.andengine.opengl.c.a.a.a_2 fontTexture2;
	/**
	 * Stays null until the first prepareNpcDialog call. Its size then depends on which NPCs were
	 * locked at that moment, and it is not rebuilt later.
	 */
	org.andengine.opengl.c.a.a.a_2 npcTexture;
	org.andengine.opengl.c.a.a.a_2 bossTexture;
	org.andengine.opengl.c.a.a.a_2 eventAtlasTexture;
	org.andengine.opengl.a.a_2 font;
	private org.andengine.c.f.a_2 battleLabel;
	private f battleFrame;
	private f battleCap;
	private org.andengine.c.f.a_2 shopLabel;
	private f shopFrame;
	private f shopCap;
	private org.andengine.c.f.a_2 researchLabel;
	private f researchFrame;
	private f researchCap;
	private org.andengine.c.f.a_2 friendLabel;
	private f friendFrame;
	private f friendCap;
	private org.andengine.c.f.a_2 bossLabel;
	private f bossFrame;
	private f bossCap2;

	/** MENU Background **/
	private org.andengine.opengl.c.a.a.a_2 menuAtlasTexture;
	private b menuBackground;

	/** Gate regions **/
	private b gate;
	private b gateClick;
	private b gate1;
	private b gate2;
	private b gate3;
	private b gate4;

	/** Setting regions **/
	private b setting;
	private b settingClick;

	/** Close regions **/
	private b close;
	private b closePress;

	/** Guide regions **/
	private b guide;
	private b guideClick;

	/** Social regions **/
	private b social;
	private b social1;
	private b social2;
	private b social3;
	private b social4;
	private b socialClick;
	private b social6;

	/** Market regions **/
	private b market;
	private b market1;
	private b market2;
	private b market3;
	private b market4;
	private b marketClick;
	private b market5;

	/** Arena regions **/
	private b arena2;
	private b arena3;
	private b arena4;
	private b arena5;
	private b arena1;
	private b arenaClick;

	/** Research area **/
	private b researchArea;
	private b researchArea1;
	private b researchArea2;
	private b researchArea3;
	private b researchArea4;
	private b researchAreaClick;
	private b researchArea5;

	/** Help regions **/
	private b helpRegion;
	private org.andengine.opengl.c.a.a.a_2 helpTexture;

	/** Title regions **/
	private b titleBody;
	private b titleHead1;
	private b titleHead2;

	private f choTroiCap;

	private org.andengine.c.f.a_2 choTroiLabel;

	private f choTroiFrame;

	/**
	 * DIALOGS
	 */
	BossIntroScene bossDialog;
	SettingsScene confirmDialog;
	MessageDialog messageDialog3;
	private AwardDialog playerListDialog;
	GiftSelectScene giftExchangeDialog;

	/**
	 * Assigned in n() and used by every dialog helper, so the helpers must not run before n() has
	 * returned.
	 */
	org.andengine.c.c.b scene;

	private org.andengine.c.e.a_2 gateAnimation;
	private org.andengine.c.e.a_2 researchAnimation;
	private org.andengine.c.e.a_2 marketAnimation;

	private org.andengine.c.e.a_2 socialAnimation;
	private final int animationDuration = 200;
	private Handler handler;
	private org.andengine.opengl.c.a.a.a_2 dialogCloseTexture;

	/**
	 * Created in m() from the menu atlas description. Later atlases (dialog close, event, NPC,
	 * boss) add their names to the same map. Lookups for a missing name return null, and onDestroy
	 * clears the map.
	 */
	HashMap textureRegions;
	final i pulseModifier;
	private d clickListener;
	ActionListener bossDialogCallback;

	/**
	 * Runs only while the activity is running, at least one of Storage.queue or Storage.history is
	 * non-empty, and scene.B() is false. When both lists have entries, the queue wins.
	 */
	final void showPlayerList() {
		if (isRunning() && (Storage.queue.size() > 0
				|| Storage.history.size() > 0) && (!scene.B())) {
			playerListDialog = new AwardDialog(this, null);
			if (Storage.queue.size() > 0) {
				playerListDialog.setPendingPacks(Storage.queue);
			} else if (Storage.history.size() > 0) {
				playerListDialog.setPendingPacks(Storage.history);
			}
			// Textures are loaded before buildDialog, and the dialog is handed to the scene only
			// after it is built.
			playerListDialog.loadTextures();
			playerListDialog.buildDialog();
			scene.a(playerListDialog);
		}
	}

	/**
	 * Synchronized so calls from different threads do not interleave the glow and gift-button
	 * updates. Which branch runs depends on giftButton.c().
	 */
	final synchronized void updateGiftGlow() {
		if (isRunning()) {
			if (giftButton.c()) {
				giftButton.a(true);
				giftButton.e(true);
				// In both branches u() is called on giftButton and glowSprite before anything new
				// is attached. Each enabled call creates new modifier objects instead of reusing
				// old ones.
				giftButton.u();
				glowSprite.a(true);
				glowSprite.u();
				i glowMod = new i(new org.andengine.c.a.s(
						0.4f, 0f, 360f));
				glowSprite.a(glowMod);
				i pulseMod = new i(new org.andengine.c.a.u(
						new org.andengine.c.a.t(
								0.35f, 1.0f, 1.10f), new org.andengine.c.a.t(
										0.35f, 1.10f, 1.0f)));
				giftButton.a(pulseMod);
			} else {
				giftButton.e(false);
				giftButton.u();
				glowSprite.a(false);
				glowSprite.u();
			}
		}
	}

	/**
	 * An open boss dialog takes priority and is only hidden. Otherwise NetworkClient.sendFlush
	 * runs when eventManager is set, the activity finishes, and the application's background music
	 * is stopped.
	 */
	final void handleBack() {
		if (bossDialog != null && bossDialog.isShowing()) {
			bossDialog.hide(scene);
		} else {
			if (eventManager != null) {
				NetworkClient.sendFlush();
			}
			finish();
			((MageStrikeApplication) getApplication()).stopBackgroundMusic();
		}
	}

	/**
	 * Refreshes the localized label texts and re-fits their frames.
	 */
	final void updateLabels() {
		if (isRunning()) {
			battleLabel.a(getString(R.string.battle));
			shopLabel.a(getString(R.string.shop));
			researchLabel.a(getString(R.string.research));
			friendLabel.a(getString(R.string.friend));
			bossLabel.a(getString(R.string.boss));
			choTroiLabel.a(getString(R.string.cho_troi));
			// All texts are set before any frame is re-fitted, because layoutLabelOnFrame reads
			// labelText.Q() to size each frame.
			layoutLabelOnFrame(battleLabel, battleFrame, battleCap);
			layoutLabelOnFrame(shopLabel, shopFrame, shopCap);
			layoutLabelOnFrame(researchLabel, researchFrame, researchCap);
			layoutLabelOnFrame(friendLabel, friendFrame, friendCap);
			layoutLabelOnFrame(bossLabel, bossFrame, bossCap2);
			layoutLabelOnFrame(choTroiLabel, choTroiFrame, choTroiCap);
		}
	}

	/**
	 * True if the selected index is above 1 or any win or loss is recorded. For example, index 1
	 * with 0 wins and 0 losses gives false, and the same profile with one loss gives true.
	 */
	static boolean hasProgress() {
		return Session.profile.selection.index > 1
				|| Session.profile.wins > 0
				|| Session.profile.losses > 0;
	}

	/**
	 * The three tier checks compare the selected index with thresholds from Settings, inclusive.
	 * With cellC at 3, index 3 passes and index 2 does not.
	 */
	final boolean meetsTierC() {
		return Session.profile.selection.index >= Settings.getInstance(this).cellC;
	}

	final boolean meetsTierA() {
		return Session.profile.selection.index >= Settings.getInstance(this).cellA;
	}

	final boolean meetsTierB() {
		return Session.profile.selection.index >= Settings.getInstance(this).cellB;
	}

	/** Loads a downloaded image for the given type into the atlas, or returns null if it is not cached. */
	private static b loadOptionalRegion(
			org.andengine.opengl.c.a.a.a_2 backgroundTexture,
			int imageType) {
		ImageCache.getInstance();
		// The cached file name comes from AppUtils.md5Hex over ImageCache.buildPath for the image
		// type, resolved by AppUtils.getImagePath.
		String renamePath = AppUtils.getImagePath(
				String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(imageType, -100))));
		File file = new File(renamePath);
		b resource = null;
		// When the file is absent, nothing is placed in the atlas and null is returned. The caller
		// decides whether the atlas is loaded at all.
		if (file.exists()) {
			resource = org.andengine.opengl.c.a.a.b
					.a(
							backgroundTexture,
							org.andengine.opengl.c.a.a.a.b.a(file), 0);
		}
		return resource;
	}

	/**
	 * Centres a label on a point offset from the anchor, wraps it in a frame with a cap at each
	 * end, and adds the frame to the scene. The label and the right cap are children of the frame,
	 * so they move with it.
	 */
	private LabelParts createLabelWithFrame(
			org.andengine.opengl.a.a_2 font,
			String labelText, f anchorSprite, float xOffset, float yOffset) {
		LabelParts result = new LabelParts(this);
		org.andengine.c.f.a_2 label = new org.andengine.c.f.a_2(0.0f,
						0.0f, font, labelText, 50,
						new org.andengine.c.f.d(
								org.andengine.d.a_2.LEFT), h());
		label.a(e.NONE);
		label.a(1.0f, 1.0f, 0.7f);
		// Width and height are rounded so the frame sits on whole pixels. The height is the
		// label's E() plus 4.
		float labelWidth = Math.round(label.Q());
		float labelHeight = Math.round(label.E() + 4.0f);
		// Worked example: anchorSprite.g() 195, H() 200 and xOffset -40 give centerX 255. With the
		// label's Q() rounding to 60, labelX becomes 225.
		float centerX = anchorSprite.g() + anchorSprite.H() / 2f
				+ xOffset;
		float centerY = anchorSprite.h() + anchorSprite.I() / 2f
				+ yOffset;
		float labelX = Math.round(centerX - labelWidth / 2f);
		float finalLabelY = Math.round(centerY - labelHeight / 2f);
		f labelFrame = new f(labelX,
				finalLabelY, labelWidth, labelHeight, titleBody, h());
		// The left cap sits at a fixed negative offset that overlaps the frame by 2. Because that
		// offset never depends on the frame's size, the cap is not returned and layoutLabelOnFrame
		// does not need to move it.
		f leftCap = new f(-titleHead1.d() + 2.0f, 0.0f,
				titleHead1.d(), labelFrame.I(), titleHead1, h());
		labelFrame.c(leftCap);
		leftCap.a(false);
		// The right cap's position comes from labelFrame.D(). That is why it is returned:
		// layoutLabelOnFrame must move it whenever the frame changes.
		f rightCap = new f(labelFrame.D() - 2.0f, 0.0f,
				titleHead2.d(), labelFrame.I(), titleHead2, h());
		labelFrame.c(rightCap);
		labelFrame.c(label);
		rightCap.a(false);
		scene.c(labelFrame);
		// The result holds only the label, the frame and the right cap, which is what updateLabels
		// needs to resize later.
		result.roomView = label;
		result.firstSprite = labelFrame;
		result.secondSprite = rightCap;
		return result;
	}

	/**
	 * Resizes the frame to the label while keeping its horizontal centre, then moves the right cap
	 * to the new edge.
	 */
	private static void layoutLabelOnFrame(org.andengine.c.f.a_2 labelText,
			f labelFrame, f rightCap) {
		// The centre is captured before j() changes the frame. Example: g() 225 and H() 60 give
		// centre 255. If H() reads 80 after j(), the frame moves to x 215.
		float centerX = labelFrame.g() + labelFrame.H() / 2f;
		labelFrame.j(labelText.Q());
		float labelX = centerX - labelFrame.H() / 2f;
		labelFrame.a(labelX, labelFrame.h());
		rightCap.a(labelFrame.D() - 2.0f, 0.0f);
	}

	/** Builds the NPC atlas on first use and fills the message dialog for the given NPC. */
	static void prepareNpcDialog(MenuActivity activity, int titleRes,
			String npcKey, int messageRes, int messageArg) {
		// Only NPCs that are still locked get packed into the atlas, side by side with a 1-pixel
		// gap. Example: if only hasProgress() is true, the width is 309 + 309 + 305 = 923 and the
		// height is max(402, 418, 457) = 457.
		if (activity.npcTexture == null) {
			String[] npcNames = { "npc_shop", "npc_cuong_hoa", "npc_huong_dan", "npc_fleamarket" };
			int[] npcWidths = { 309, 308, 308, 304 };
			int[] npcHeights = { 459, 402, 418, 457 };
			boolean[] unlocked = { hasProgress(), activity.meetsTierC(),
					activity.meetsTierA(), activity.meetsTierB() };
			int atlasWidth = 0;
			int atlasHeight = 0;
			for (int index = 0; index < unlocked.length; index++) {
				if (!unlocked[index]) {
					atlasWidth += npcWidths[index] + 1;
					if (atlasHeight < npcHeights[index]) {
						atlasHeight = npcHeights[index];
					}
				}
			}
			org.andengine.opengl.c.a.a.b.a();
			activity.npcTexture = new org.andengine.opengl.c.a.a.a_2(
					activity.i(), atlasWidth, atlasHeight);
			int offsetX = 0;
			// This loop uses the same unlocked array and the same +1 step as the sizing loop, so
			// every region's offset fits inside the width computed above. Keep the two loops in
			// step.
			for (int index = 0; index < unlocked.length; index++) {
				if (!unlocked[index]) {
					String path = "gfx/general/" + npcNames[index] + ".png";
					b npcRegion = org.andengine.opengl.c.a.a.b.a(
							activity.npcTexture, activity, path, offsetX);
					activity.textureRegions.put(npcNames[index], npcRegion);
					offsetX += npcWidths[index] + 1;
				}
			}
			activity.npcTexture.f();
		}
		// A key for an NPC that was already unlocked when the atlas was built is not in the map,
		// so npcRegion is null in that case.
		b npcRegion = (b) activity.textureRegions.get(npcKey);
		// The dialog is created once, with whichever NPC region came first. After that, selectItem
		// swaps in the requested region on every call.
		if (activity.messageDialog3 == null) {
			activity.messageDialog3 = new MessageDialog(activity,
					activity.scene, activity.font, "",
					(b) activity.textureRegions.get("dialog_bg"),
					(b) activity.textureRegions.get("dialog_title"), npcRegion,
					(b) activity.textureRegions.get("button_normal"),
					(b) activity.textureRegions.get("button_press"));
		}
		activity.messageDialog3.selectItem(npcRegion, -50.0f);
		activity.messageDialog3.setTitle(activity.getString(titleRes), 1.2f);
		// 127 means the message has no argument
		if (messageArg != 127) {
			activity.messageDialog3.setMessage(activity.getString(messageRes,
					Integer.valueOf(messageArg)));
		} else {
			activity.messageDialog3.setMessage(activity.getString(messageRes));
		}
	}

	/**
	 * Static entry point that forwards to the private, synchronized updateNewBadge.
	 */
	static void refreshNewBadge(MenuActivity activity, boolean visible) {
		activity.updateNewBadge(visible);
	}

	/**
	 * Builds the event atlas once and merges its named regions into textureRegions. It then
	 * creates the gift dialog and its listener once, and attaches the dialog to the scene on every
	 * call.
	 */
	static void showGiftExchangeDialog(MenuActivity activity) {
		if (activity.giftExchangeDialog == null) {
			if (activity.eventAtlasTexture == null) {
				org.andengine.opengl.c.a.a.b.a();
				BitmapFactory.Options eventOptions = AppUtils.readImageOptions(
						activity, "gfx/event/event_atlas.png");
				activity.eventAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
						activity.i(), eventOptions.outWidth, eventOptions.outHeight,
						org.andengine.opengl.c.f.b);
				org.andengine.opengl.c.a.a.b.a(activity.eventAtlasTexture,
						activity, "gfx/event/event_atlas.png", 0);
				activity.eventAtlasTexture.f();
				// If event_atlas.txt cannot be opened, the error is only printed. The dialog is
				// still built, and every lookup below returns null.
				try {
					AppUtils.loadFontMap(activity.textureRegions,
							activity.eventAtlasTexture,
							activity.getAssets().open("gfx/event/event_atlas.txt"));
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			activity.giftExchangeDialog = new GiftSelectScene(activity,
					activity.scene, activity.font,
					activity.getString(R.string.gift_exchange),
					activity.getString(R.string.chon_so_qua_muon),
					(b) activity.textureRegions.get("dialog_bg"),
					(b) activity.textureRegions.get("dialog_title"),
					(b) activity.textureRegions.get("doi_qua"),
					(b) activity.textureRegions.get("doi_qua_click"),
					(b) activity.textureRegions.get("select_gift_box"),
					(b) activity.textureRegions.get("gift_box"),
					(b) activity.textureRegions.get("i_icon_thong_tin"),
					(b) activity.textureRegions.get("i_icon_thong_tin_click"),
					(b) activity.textureRegions.get("i_thanh_ngang"),
					(b) activity.textureRegions.get("event_khung_text"));
			activity.giftExchangeDialog.setListener(
					new GiftExchangeListener(activity));
		}
		activity.giftExchangeDialog.attachTo(activity.scene);
	}

	/**
	 * Posts a MenuUiTask to the UI thread, so it can be called from a non-UI thread.
	 */
	static void runUiTask(MenuActivity activity) {
		activity.runOnUiThread(new MenuUiTask(activity));
	}

	/**
	 * notifyInfo runs before construction and sendDismissMessage after it, and both run only the
	 * first time the dialog is created.
	 */
	static void prepareConfirmDialog(MenuActivity activity) {
		if (activity.confirmDialog == null) {
			activity.notifyInfo();
			activity.confirmDialog = new SettingsScene(activity,
					activity.scene, activity.font, "",
					(b) activity.textureRegions.get("dialog_bg"),
					(b) activity.textureRegions.get("dialog_title"),
					(b) activity.textureRegions.get("button_normal"),
					(b) activity.textureRegions.get("button_press"),
					new MenuContinueListener(activity));
			activity.confirmDialog.setPasswordWatcher(
					new ConfirmDialogDismissListener(activity));
			activity.sendDismissMessage();
		}
	}

	static void prepareBossDialog(MenuActivity activity) {
		// The atlas is sized from the outWidth and outHeight that AppUtils.readImageOptions
		// reports for the PNG, so the single region at offset 0 fills it exactly.
		if (activity.bossTexture == null) {
			activity.notifyInfo();
			org.andengine.opengl.c.a.a.b.a();
			BitmapFactory.Options bossOptions = AppUtils.readImageOptions(
					activity, "gfx/general/npc_san_boss.png");
			activity.bossTexture = new org.andengine.opengl.c.a.a.a_2(
					activity.i(), bossOptions.outWidth, bossOptions.outHeight,
					org.andengine.opengl.c.f.b);
			b bossRegion = org.andengine.opengl.c.a.a.b.a(activity.bossTexture,
					activity, "gfx/general/npc_san_boss.png", 0);
			activity.textureRegions.put("npc_san_boss", bossRegion);
			activity.bossTexture.f();
		}
		// The same normal and press regions are passed for both button pairs. The dialog reports
		// actions to bossDialogCallback.
		if (activity.bossDialog == null) {
			activity.bossDialog = new BossIntroScene(activity,
					activity.scene, activity.font, "",
					(b) activity.textureRegions.get("dialog_bg"),
					(b) activity.textureRegions.get("dialog_title"),
					(b) activity.textureRegions.get("npc_san_boss"),
					(b) activity.textureRegions.get("button_normal"),
					(b) activity.textureRegions.get("button_press"),
					(b) activity.textureRegions.get("button_normal"),
					(b) activity.textureRegions.get("button_press"));
			activity.bossDialog.setActionListener(activity.bossDialogCallback);
			activity.sendDismissMessage();
		}
	}

	@Override
	protected final void m() {
		// The font gets its own 256 by 256 texture and size 18. onDestroy frees it through
		// fontTexture2.
		fontTexture2 = new org.andengine.opengl.c.a.a.a_2(
				i(), 256, 256, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.a_2 fontTexture = fontTexture2;
		AssetManager assets = getAssets();
		i();
		font = FontManager.createFont(fontTexture, assets,
				j(), 18);
		BitmapFactory.Options menuOptions = AppUtils.readImageOptions(
				this, "gfx/menu/menu_atlas1.png");
		// Calls after b.a("gfx/menu/") name assets without that prefix, while calls after b.a()
		// use full paths. Keep that pairing when moving or adding loads.
		org.andengine.opengl.c.a.a.b.a("gfx/menu/");
		menuAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), menuOptions.outWidth, menuOptions.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(
				menuAtlasTexture, this, "menu_atlas1.png", 0);
		menuAtlasTexture.f();
		try {
			// This creates the shared map. Every region lookup below and in n() depends on
			// menu_atlas1.txt having been read successfully.
			textureRegions = AppUtils.loadFontMap(
					menuAtlasTexture, getAssets().open("gfx/menu/menu_atlas1.txt"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		BitmapFactory.Options bgOptions = AppUtils
				.readImageOptions(this, "gfx/menu/bg.png");
		org.andengine.opengl.c.a.a.b.a();
		backgroundTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), bgOptions.outWidth, bgOptions.outHeight, org.andengine.opengl.c.f.b);
		this.menuBackground = org.andengine.opengl.c.a.a.b.a(
				backgroundTexture, this, "gfx/menu/bg.png", 0);
		backgroundTexture.f();
		// The key is absent on first launch, so the default true applies until onDestroy writes
		// false.
		isFirstRun = cachePrefs.getBoolean("FIRST_MenuActivity", true);
		guideClick = (b) textureRegions.get("guide_click");
		guide = (b) textureRegions.get("guide1");
		researchArea = (b) textureRegions.get("khu_nghien_cuu");
		researchAreaClick = (b) textureRegions.get("khu_nghien_cuu_click");
		researchArea1 = (b) textureRegions.get("khu_nghien_cuu1");
		researchArea2 = (b) textureRegions.get("khu_nghien_cuu2");
		researchArea3 = (b) textureRegions.get("khu_nghien_cuu3");
		researchArea4 = (b) textureRegions.get("khu_nghien_cuu4");
		researchArea5 = (b) textureRegions.get("khu_nghien_cuu5");
		market = (b) textureRegions.get("maket");
		marketClick = (b) textureRegions.get("maket_click");
		market1 = (b) textureRegions.get("maket1");
		market2 = (b) textureRegions.get("maket2");
		market3 = (b) textureRegions.get("maket3");
		market4 = (b) textureRegions.get("maket4");
		market5 = (b) textureRegions.get("maket5");
		social = (b) textureRegions.get("social");
		socialClick = (b) textureRegions.get("social_click");
		social1 = (b) textureRegions.get("social1");
		social2 = (b) textureRegions.get("social2");
		social3 = (b) textureRegions.get("social3");
		social4 = (b) textureRegions.get("social4");
		social6 = (b) textureRegions.get("social6");
		gate = (b) textureRegions.get("gate");
		gateClick = (b) textureRegions.get("gate_click");
		gate1 = (b) textureRegions.get("gate1");
		gate2 = (b) textureRegions.get("gate2");
		gate3 = (b) textureRegions.get("gate3");
		gate4 = (b) textureRegions.get("gate4");
		setting = (b) textureRegions.get("setting");
		settingClick = (b) textureRegions.get("setting_click");
		arenaClick = (b) textureRegions.get("arena_click");
		arena1 = (b) textureRegions.get("arena_1");
		arena2 = (b) textureRegions.get("arena_2");
		// The help image is loaded only on a first run. Otherwise helpRegion and helpTexture stay
		// null, and n() and onDestroy both check the same flag.
		if (isFirstRun) {
			BitmapFactory.Options helpOptions = AppUtils
					.readImageOptions(this, "gfx/menu/help.png");
			org.andengine.opengl.c.a.a.b.a("gfx/menu/");
			helpTexture = new org.andengine.opengl.c.a.a.a_2(
					i(), helpOptions.outWidth, helpOptions.outHeight,
							org.andengine.opengl.c.f.b);
			helpRegion = org.andengine.opengl.c.a.a.b.a(
					helpTexture, this, "help.png", 0);
			helpTexture.f();
		}
		org.andengine.opengl.c.a.a.b.a("gfx/general/");
		BitmapFactory.Options closeOptions = AppUtils
				.readImageOptions(this, "gfx/general/dialog_close_atlas.png");
		dialogCloseTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), closeOptions.outWidth, closeOptions.outHeight,
						org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(
				dialogCloseTexture, this, "dialog_close_atlas.png", 0);
		dialogCloseTexture.f();
		try {
			// This overload merges the close-atlas names into the existing map, so the lookups
			// that follow can find names from either atlas.
			AppUtils.loadFontMap(textureRegions, dialogCloseTexture,
					getAssets().open("gfx/general/dialog_close_atlas.txt"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		close = (b) textureRegions.get("close");
		closePress = (b) textureRegions.get("close_press");
		arena3 = (b) textureRegions.get("arena_3");
		arena4 = (b) textureRegions.get("arena_4");
		arena5 = (b) textureRegions.get("arena_5");
		titleBody = (b) textureRegions
				.get("title_body");
		titleHead1 = (b) textureRegions
				.get("title_head_1");
		titleHead2 = (b) textureRegions
				.get("title_head_2");
	}

	/**
	 * Places every element at fixed coordinates on an 800 by 480 layout and stores the scene in
	 * the scene field before building any child. It also fills the label fields that updateLabels
	 * later uses.
	 */
	@Override
	protected final org.andengine.c.c.b n() {
		org.andengine.c.c.b mainScene = new org.andengine.c.c.b();
		mainScene.E();
		mainScene.F();
		scene = mainScene;
		backgroundSprite = new f(0.0f, 0.0f,
				800f, 480f, menuBackground, h());
		mainScene.c(backgroundSprite);
		closeButton = new c(0.0f, 0.0f, close,
				closePress, h());
		closeButton.a(new CloseClickListener(this));
		mainScene.c(closeButton);
		float edgePadding = 4f;
		// Worked example: if guide.d() is 60, the guide button's x is 800 - 60 - 4 = 736. The y
		// value is computed the same way from e() and 480.
		float buttonX = 800f - guide.d() - edgePadding;
		float buttonY = 480f - guide.e() - edgePadding;
		guideButton = new c(buttonX, buttonY,
				guide, guideClick, h());
		guideButton.a(new GuideClickListener(this));
		mainScene.c(guideButton);
		float forumPadding = 8f;
		// The forum button sits left of the guide button with an 8-pixel gap, measured by the
		// width d() of icon_forum.
		float forumButtonX = guideButton.g()
				- forumPadding
				- ((b) textureRegions.get("icon_forum")).d();
		float forumButtonY = guideButton.h();
		forumButton = new c(forumButtonX, forumButtonY,
				(b) textureRegions.get("icon_forum"),
				(b) textureRegions.get("icon_forum_click"), h());
		forumButton.a(new ForumClickListener(this));
		mainScene.c(forumButton);
		// Created at 0,0 and moved once giftButton exists, because its centring needs the gift
		// button's position and D() and E().
		glowSprite = new f(0.0f, 0.0f, (b) textureRegions
				.get("glow"), h());
		mainScene.c(glowSprite);
		int textureSize = 256;
		org.andengine.opengl.c.a.a.a_2 giftAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.i(), textureSize, textureSize,
						org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.a_2 giftPressAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.i(), textureSize, textureSize,
						org.andengine.opengl.c.f.b);
		// Image types 15 and 16 select the downloaded normal and pressed gift images.
		b layer2 = loadOptionalRegion(giftAtlas, 15);
		b layer3 = loadOptionalRegion(giftPressAtlas, 16);
		// The downloaded gift images are used only when both of them exist, and only then are their
		// atlases loaded. If either is missing, both fall back to the bundled icons from the menu
		// atlas.
		if (layer2 != null && layer3 != null) {
			giftAtlas.f();
			giftPressAtlas.f();
			// The fields are assigned only in this branch, so onDestroy frees the gift atlases
			// only when they were actually loaded.
			giftAtlasTexture = giftAtlas;
			giftPressAtlasTexture = giftPressAtlas;
		} else {
			layer2 = (b) textureRegions.get("i_icon_gift");
			layer3 = (b) textureRegions
					.get("i_icon_gift_click");
		}
		float fabPadding = 8f;
		// The spacing always uses the bundled i_icon_gift width, even when a downloaded image is
		// shown.
		float giftButtonX = forumButton.g()
				- fabPadding
				- ((b) textureRegions.get("i_icon_gift")).d();
		float giftButtonY = guideButton.h();
		giftButton = new c(giftButtonX,
				giftButtonY, layer2, layer3, h());
		giftButton.a(new ResetGameListener(this));
		mainScene.c(giftButton);
		// Centres the glow on the gift button. Example: giftButton.D() 64 and glowSprite.D() 96
		// give glowX = giftButton.g() - 16.
		float glowX = giftButton.g()
				+ (giftButton.D() - glowSprite.D()) * 0.5f;
		float glowY = giftButton.h()
				+ (giftButton.E() - glowSprite.E())
				* 0.5f;
		glowSprite.a(glowX, glowY);
		long frameDuration = 200L;
		marketAnimation = new org.andengine.c.e.a_2(
				500f, -4f, new org.andengine.opengl.c.c.f(
						market1.a(), market1, market2, market3, market4),
						h());
		marketAnimation.a(frameDuration);
		marketButton = new c(433f, 32f, market,
				marketClick, h());
		marketButton.a(clickListener);
		f shopSprite = new f(433 + 8f,
				32f + 40f, market5, h());
		shopSprite.a(pulseModifier);
		mainScene.c(marketButton);
		mainScene.c(marketAnimation);
		mainScene.c(shopSprite);
		settingButton = new c(800f - setting.d()
				- edgePadding, edgePadding, setting,
				settingClick, h());
		settingButton.a(new SettingClickListener(this));
		mainScene.c(settingButton);
		battleButton = new c(195f, 83f, arena1,
				arenaClick, h());
		battleButton.a(clickListener);
		mainScene.c(battleButton);
		// The ring sprite is a child of ArenaRing, and the ring's c() receives 0.5 after the child
		// is attached.
		org.andengine.c.b.a arenaRing = new ArenaRing(
				this,
				h());
		f ringSprite = new f(0.0f, 0.0f,
				arena2, h());
		i rotationEffect = new i(
				new org.andengine.c.a.s(2.0f, 360.0f, 0.0f));
		ringSprite.a(rotationEffect);
		arenaRing.c(ringSprite);
		float ringScale = 0.5f;
		arenaRing.c(ringScale);
		mainScene.c(arenaRing);
		long movieSpeed = 200L;
		org.andengine.c.e.a_2 duelClip = new org.andengine.c.e.a_2(
				265f, 45f, new org.andengine.opengl.c.c.f(
						arena3.a(), arena3, arena4, arena5), h());
		duelClip.a(movieSpeed);
		mainScene.c(duelClip);
		long socialSpeed = 200L;
		socialAnimation = new org.andengine.c.e.a_2(
				117f, 46f, new org.andengine.opengl.c.c.f(
						social1.a(), social1, social2, social3, social4),
						h());
		socialAnimation.a(socialSpeed);
		b badgeTexture = (b) textureRegions
				.get("icon_new");
		b badgePressTexture = (b) textureRegions
				.get("icon_new_1");
		// The badge alternates between icon_new and icon_new_1, using researchArea1.a() as its
		// first argument in the same way the other animations use their first frame. It starts
		// hidden.
		newBadge = new org.andengine.c.e.a_2(148f, 60f,
				new org.andengine.opengl.c.c.f(
						researchArea1.a(), badgeTexture, badgePressTexture),
						h());
		newBadge.a(false);
		socialButton = new c(44f, 115f, social,
				socialClick, h());
		socialButton.a(clickListener);
		mainScene.c(socialButton);
		mainScene.c(socialAnimation);
		mainScene.c(newBadge);
		f socialFab = new f(73f, 181f, social6, h());
		socialFab.a(pulseModifier);
		mainScene.c(socialFab);
		choTroiButton = new c(617f, 203f, (b) textureRegions.get("cho_troi"),
				(b) textureRegions.get("cho_troi_click"), h());
		choTroiButton.a(clickListener);
		mainScene.c(choTroiButton);
		f choTroiSprite = new f(617 + 32f,
				203f - 5f, (b) textureRegions.get("cho_troi_1"), h());
		choTroiSprite.a(pulseModifier);
		mainScene.c(choTroiSprite);
		long gateSpeed = 200L;
		gateAnimation = new org.andengine.c.e.a_2(
				79f, 333f, new org.andengine.opengl.c.c.f(
						gate1.a(), gate1, gate2, gate3, gate4), h());
		gateAnimation.a(gateSpeed);
		gateButton = new c(47f, 267f, gate,
				gateClick, h());
		gateButton.a(clickListener);
		mainScene.c(gateButton);
		mainScene.c(gateAnimation);
		long frameDuration1 = 200L;
		researchAnimation = new org.andengine.c.e.a_2(
				421f + 75f, 250f - 25f, new org.andengine.opengl.c.c.f(
						researchArea1.a(), researchArea1, researchArea2, researchArea3,
						researchArea4), h());
		researchAnimation.a(frameDuration1);
		researchButton = new c(421f, 250f,
				researchArea, researchAreaClick, h());
		researchButton.a(clickListener);
		mainScene.c(researchButton);
		mainScene.c(researchAnimation);
		f researchSprite = new f(455f, 343f, researchArea5, h());
		researchSprite.a(pulseModifier);
		mainScene.c(researchSprite);

		// Labels are built after their anchor buttons because createLabelWithFrame reads the
		// anchor's position and size. The offsets move each label from the button's centre.
		LabelParts friendInfo = createLabelWithFrame(
				font, getString(R.string.friend), socialButton, -50f,
				-70f);
		friendLabel = friendInfo.roomView;
		friendFrame = friendInfo.firstSprite;
		friendCap = friendInfo.secondSprite;
		LabelParts battleInfo = createLabelWithFrame(
				font, getString(R.string.battle),
				battleButton, -40f, 100f);
		battleLabel = battleInfo.roomView;
		battleFrame = battleInfo.firstSprite;
		battleCap = battleInfo.secondSprite;
		LabelParts marketInfo = createLabelWithFrame(
				font, getString(R.string.shop), marketButton,
				30f, -70f);
		shopLabel = marketInfo.roomView;
		shopFrame = marketInfo.firstSprite;
		shopCap = marketInfo.secondSprite;
		LabelParts researchInfo = createLabelWithFrame(
				font, getString(R.string.research),
				researchButton, 0f, 110f);
		researchLabel = researchInfo.roomView;
		researchFrame = researchInfo.firstSprite;
		researchCap = researchInfo.secondSprite;
		LabelParts bossInfo = createLabelWithFrame(
				font, getString(R.string.boss), gateButton,
				-40f, 80f);
		bossLabel = bossInfo.roomView;
		bossFrame = bossInfo.firstSprite;
		bossCap2 = bossInfo.secondSprite;
		LabelParts choTroiLabelInfo = createLabelWithFrame(
				font, getString(R.string.cho_troi),
				choTroiButton, 0f, 80f);
		choTroiLabel = choTroiLabelInfo.roomView;
		choTroiFrame = choTroiLabelInfo.firstSprite;
		choTroiCap = choTroiLabelInfo.secondSprite;
		// These eleven buttons are passed to mainScene.a. The ring, the animations and the pulsing
		// sprites are not.
		c[] buttons = { battleButton, gateButton, socialButton,
				researchButton, choTroiButton, marketButton, settingButton,
				guideButton, forumButton, giftButton, closeButton };
		for (c button : buttons) {
			mainScene.a((org.andengine.c.c.e) button);
		}
		// On a first run the help overlay is added after everything else and is also passed to
		// mainScene.a. A help hint task is posted to the UI thread as well.
		if (isFirstRun) {
			HelpOverlay item = new HelpOverlay(
					this, helpRegion, h(), mainScene);
			mainScene.c(item);
			mainScene.a((org.andengine.c.c.e) item);
		}
		if (isFirstRun) {
			runOnUiThread(new HelpHintTask(this));
		}
		return mainScene;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first, then subtitles are enabled and PlayerState.premium is
		// reset before the handler is attached to the listed event types.
		super.onCreate(savedInstanceState);
		this.subtitlesEnabled = true;
		PlayerState.getInstance().premium = false;
		int[] eventTypes = { 10, 527, 110, 19, 121, 46, 111, 11, 100 };
		attachHandler(eventTypes, handler);
		LoadState status = InventoryManager.getInstance().getLoadState();
		// The game config is requested only while the state is NORMAL. Setting LOADING right away
		// keeps a re-created activity from sending NetworkClient.sendSignalY again.
		if ((status == LoadState.NORMAL)) {
			sendInfoMessage(getString(R.string.loading_game_config));
			InventoryManager.getInstance().setLoadState(LoadState.LOADING);
			NetworkClient.sendSignalY();
		}
		PaymentConfig paymentConfig = PaymentConfig.getInstance();
		// The load thread starts only when both version and status are still 0 on the shared
		// PaymentConfig.
		boolean shouldLoad = paymentConfig.version == 0
				&& paymentConfig.status == 0;
		if (shouldLoad) {
			new MenuLoadThread(this, paymentConfig).start();
		}
	}

	/**
	 * Android calls this once per id on the first showDialog and then reuses the same Dialog, so
	 * text typed into an input field stays there between openings.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// The single-field layout serves bot level, HK ratio, exp ratio and kick. The two-field
		// notification layout serves both notification and ban.
		LayoutInflater factory = LayoutInflater
				.from(this);
		Dialog dialog;
		switch (id) {
		case DIALOG_BOT_LEVEL: {
			View textEntryView = factory
					.inflate(R.layout.alert_dialog_text_entry, null);
			EditText levelInput = (EditText) textEntryView
					.findViewById(R.id.level_input);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle("Nhập mức level");
			builder.setView(textEntryView);
			builder.setPositiveButton(R.string.dialog_ok,
					new ByteInputConfirmListener(this, levelInput));
			builder.setNegativeButton(R.string.dialog_cancel,
					new NoOpClickListener(this));
			dialog = builder.create();
			break;
		}
		case DIALOG_HK_RATIO: {
			View hkView = factory
					.inflate(R.layout.alert_dialog_text_entry, null);
			EditText hkInput = (EditText) hkView.findViewById(R.id.level_input);
			AlertDialog.Builder hkBuilder = new AlertDialog.Builder(
					this);
			hkBuilder.setTitle("Nhập tỉ lệ HK");
			hkBuilder.setView(hkView);
			hkBuilder.setPositiveButton(R.string.dialog_ok,
					new ByteInputConfirmListener2(this, hkInput));
			hkBuilder.setNegativeButton(R.string.dialog_cancel,
					new NoOpClickListener2(this));
			dialog = hkBuilder.create();
			break;
		}
		case DIALOG_EXP_RATIO: {
			View expView = factory
					.inflate(R.layout.alert_dialog_text_entry, null);
			EditText expInput = (EditText) expView.findViewById(R.id.level_input);
			AlertDialog.Builder expBuilder = new AlertDialog.Builder(
					this);
			expBuilder.setTitle("Nhập tỉ lệ exp");
			expBuilder.setView(expView);
			expBuilder.setPositiveButton(R.string.dialog_ok,
					new IntInputConfirmListener(this, expInput));
			expBuilder.setNegativeButton(R.string.dialog_cancel,
					new NoOpClickListener4(this));
			dialog = expBuilder.create();
			break;
		}
		case DIALOG_NOTIFICATION: {
			View notificationView = factory
					.inflate(R.layout.notification_dialog_text_entry, null);
			EditText messageInput = (EditText) notificationView
					.findViewById(R.id.notification_input);
			EditText urlInput = (EditText) notificationView
					.findViewById(R.id.url_input);
			AlertDialog.Builder notificationBuilder = new AlertDialog.Builder(
					this);
			notificationBuilder.setTitle("Nhập câu thông báo");
			notificationBuilder.setView(notificationView);
			notificationBuilder.setPositiveButton(R.string.dialog_ok,
					new TwoInputConfirmListener(this, messageInput, urlInput));
			notificationBuilder.setNegativeButton(R.string.dialog_cancel,
					new NoOpClickListener3(this));
			dialog = notificationBuilder.create();
			break;
		}
		case DIALOG_KICK_USER: {
			View kickView = factory
					.inflate(R.layout.alert_dialog_text_entry, null);
			EditText userInput = (EditText) kickView.findViewById(R.id.level_input);
			AlertDialog.Builder kickBuilder = new AlertDialog.Builder(
					this);
			kickBuilder.setTitle("Nhập tên user để kick");
			kickBuilder.setView(kickView);
			kickBuilder.setPositiveButton(R.string.dialog_ok,
					new StringInputConfirmListener(this, userInput));
			kickBuilder.setNegativeButton(R.string.dialog_cancel,
					new NoOpClickListener5(this));
			dialog = kickBuilder.create();
			break;
		}
		case DIALOG_BAN_USER: {
			View banView = factory
					.inflate(R.layout.notification_dialog_text_entry, null);
			EditText nameInput = (EditText) banView
					.findViewById(R.id.notification_input);
			EditText durationInput = (EditText) banView
					.findViewById(R.id.url_input);
			AlertDialog.Builder banBuilder = new AlertDialog.Builder(
					this);
			banBuilder.setTitle("Nhập thông tin user và trạng thái ban");
			banBuilder.setView(banView);
			banBuilder.setPositiveButton(R.string.dialog_ok,
					new TextIntConfirmListener(this, nameInput, durationInput));
			banBuilder.setNegativeButton(R.string.dialog_cancel,
					new NoOpClickListener6(this));
			dialog = banBuilder.create();
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Operator tools are only offered to these accounts
		if (Session.userName.toLowerCase().equals(
				"sample_admin")
				|| Session.userName.toLowerCase().equals(
						"sample_moderator")) {
			// Items are added only for the two listed names. For everyone else the menu gets
			// nothing from this method, and the base class result is returned either way.
			int groupId = 0;
			int itemId = 101;
			int order = 0;
			String title = "Enable bot";
			menu.add(groupId, itemId, order, title);
			menu.add(0, 102, 0, "Bot level");
			menu.add(0, 103, 0, "CCU");
			menu.add(0, 104, 0, "HK ratio");
			menu.add(0, 105, 0, "Notification");
			menu.add(0, 107, 0, "Exp ratio");
			menu.add(0, ENABLE_GLOBAL, 0, "Enable global chat");
			menu.add(0, DIALOG_KICK_USER, 0, "Kick user");
			menu.add(0, DIALOG_BAN_USER, 0, "Ban user");
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The base onDestroy runs first, and then each texture is freed only if it was created.
		// The null checks cover lazily built atlases and the case where m() or n() never ran.
		super.onDestroy();
		if (fontTexture2 != null) {
			fontTexture2.g();
		}
		if (menuAtlasTexture != null) {
			menuAtlasTexture.g();
		}
		if (backgroundTexture != null) {
			backgroundTexture.g();
		}
		if (giftAtlasTexture != null) {
			giftAtlasTexture.g();
		}
		if (giftPressAtlasTexture != null) {
			giftPressAtlasTexture.g();
		}
		if (helpTexture != null) {
			helpTexture.g();
		}
		if (textureRegions != null) {
			textureRegions.clear();
		}
		if (dialogCloseTexture != null) {
			dialogCloseTexture.g();
		}
		if (npcTexture != null) {
			npcTexture.g();
		}
		if (bossTexture != null) {
			bossTexture.g();
		}
		if (eventAtlasTexture != null) {
			eventAtlasTexture.g();
		}
		// u() is called on each listed button that is not null before the scene itself goes
		// through u(), C() and G().
		c[] disposables = { settingButton, closeButton, guideButton,
				forumButton, giftButton, marketButton,
				socialButton, researchButton };
		for (c disposable : disposables) {
			if (disposable != null) {
				disposable.u();
			}
		}
		if (scene != null) {
			scene.u();
			scene.C();
			scene.G();
		}
		if (bossDialog != null) {
			bossDialog.release();
		}
		if (messageDialog3 != null) {
			messageDialog3.release();
		}
		if (confirmDialog != null) {
			confirmDialog.release();
		}
		// The gift dialog's listeners are cleared rather than released.
		if (giftExchangeDialog != null) {
			giftExchangeDialog.clearListeners();
		}
		// The flag is written only here, so the help overlay returns on each launch until one
		// onDestroy completes. commit() writes synchronously.
		if (isFirstRun) {
			SharedPreferences.Editor editor = cachePrefs.edit();
			editor.putBoolean(
					"FIRST_MenuActivity", false);
			editor.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (isRunning()) {
			// Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. Only the press of back is
			// consumed, and other keys go to the base class.
			if (keyCode == 4 && event.getAction() == 0) {
				handled = true;
				// Back closes one layer at a time in a fixed order: message, confirm, boss, gift
				// exchange, and only then handleBack, which leaves the screen.
				if (messageDialog3 != null
						&& messageDialog3.isShowing()) {
					messageDialog3.hide(scene);
				} else if (confirmDialog != null
						&& confirmDialog.isShowing()) {
					confirmDialog.hide(scene);
				} else if (bossDialog != null && bossDialog.isShowing()) {
					bossDialog.hide(scene);
				} else if (giftExchangeDialog != null
						&& giftExchangeDialog.c()) {
					giftExchangeDialog.detachFrom(scene);
				} else {
					handleBack();
				}
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		} else {
			// Before the game is running no key is handled here, so the system default applies.
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Three items send a byte command straight away: bot uses 3, CCU uses 2 and global chat
		// uses 0. The others open the matching text-entry dialog through onCreateDialog.
		case ENABLE_BOT:
			NetworkClient.sendByteCommand((byte) 3);
			break;
		case DIALOG_CCU:
			NetworkClient.sendByteCommand((byte) 2);
			break;
		case DIALOG_BOT_LEVEL:
			showDialog(DIALOG_BOT_LEVEL);
			break;
		case DIALOG_HK_RATIO:
			showDialog(DIALOG_HK_RATIO);
			break;
		case DIALOG_EXP_RATIO:
			showDialog(DIALOG_EXP_RATIO);
			break;
		case DIALOG_NOTIFICATION:
			showDialog(DIALOG_NOTIFICATION);
			break;
		case ENABLE_GLOBAL:
			NetworkClient.sendByteCommand((byte) 0);
			break;
		case DIALOG_KICK_USER:
			showDialog(DIALOG_KICK_USER);
			break;
		case DIALOG_BAN_USER:
			showDialog(DIALOG_BAN_USER);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// updateLabels does nothing until isRunning() is true, so resuming before the scene exists
		// has no effect.
		updateLabels();
	}

	@Override
	protected final void onGameReady() {
		super.onGameReady();
		// The badge check gets isRunning() as its visibility flag, and the player list is offered
		// next.
		updateNewBadge(this.isRunning());
		showPlayerList();
		// Outside debug mode, giftButton.a(false) runs and the button is passed to scene.b before
		// updateGiftGlow is evaluated.
		if (!sessionManager.debugMode) {
			giftButton.a(false);
			scene.b((org.andengine.c.c.e) giftButton);
		}
		updateGiftGlow();
	}

	/**
	 * When visible is false nothing changes and the badge keeps its current state. Below tier A
	 * the badge is always hidden.
	 */
	private synchronized void updateNewBadge(boolean visible) {
		if (visible) {
			if (meetsTierA()) {
				RecordManager recordManager = RecordManager
						.getInstance();
				RecordList recordList = RecordList.getInstance();
				// Ready records from RecordList plus recordManager.pendingCount are folded to 0 or 1, so
				// any total of at least one shows the badge. For example, 0 pending and 2 ready
				// gives 2, which becomes 1 and shows it.
				int readyCount = recordList.countReady();
				readyCount = recordManager.pendingCount + readyCount;
				int minRequired = 1;
				if ((readyCount < minRequired)) {
					readyCount = 0;
				} else {
					readyCount = 1;
				}
				// Showing calls a(500L) and then a(true). Hiding calls A() and then a(false), in
				// the same order as in the tier-A failure branch.
				if ((readyCount != 0)) {
					newBadge.a(500L);
					newBadge.a(true);
				} else {
					newBadge.A();
					newBadge.a(false);
				}
			} else {
				newBadge.A();
				newBadge.a(false);
			}
		}
	}
}
