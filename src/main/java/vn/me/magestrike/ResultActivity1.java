/*
 * Shows the end-of-match result screen. onCreate fetches the PlayerState and Registry singletons.
 * m() loads the result atlas, its region map and a 22-size font. n() draws a title and then one
 * row per Grid, first from Registry.groups (with the win label) and then from Registry.listeners,
 * stacked 108 units apart. When the game is ready an AwardDialog is added if Storage.pool holds
 * entries. A scene touch or Back runs leaveResult, which picks the next activity and empties the
 * shared Registry lists.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.c.c.d;
import org.andengine.c.e.f;
import org.andengine.c.f.e;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.exchange.AwardDialog;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Grid;
import vn.me.magestrike.model.Registry;
import vn.me.magestrike.model.Storage;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class ResultActivity1 extends ISimpleLayoutGameActivity implements d {
	/**
	 * Filled in m() from result_atlas.txt; any key read there that the file lacks leaves its
	 * region field null.
	 */
	private HashMap regionMap;
	private b bgRegion;
	private b iconDaRegion;
	private b iconGoldRegion;
	private org.andengine.opengl.c.a.a.a_2 atlasTexture;
	private b expRegion;
	private b levelUpRegion;
	private b levelFrameRegion;
	private b percentFrameRegion;
	private b percentFrameAltRegion;
	private b barRegion;
	private b winRegion;
	private b resultFrameRegion;
	private org.andengine.opengl.c.a.a.a_2 bgTexture;
	private org.andengine.opengl.a.a_2 font;
	private org.andengine.c.c.b scene;
	/**
	 * Award icon regions keyed by award type (award[0]). A type loaded for one row is reused by
	 * later rows and never read from disk again.
	 */
	private final HashMap itemIconCache = (HashMap) new HashMap();
	private PlayerState sessionManager2;
	private Registry resultData;
	private Handler handler = (Handler) new ResultMessageHandler(this);
	private AwardDialog levelUpLayer;

	/**
	 * Adds the award dialog at most once, only while running and only when Storage.pool has
	 * entries. The levelUpLayer check keeps repeated onGameReady calls from stacking dialogs.
	 */
	final void attachResultLayer() {
		if (isRunning() && levelUpLayer == null) {
			if (Storage.pool.size() > 0) {
				levelUpLayer = new AwardDialog(this, Storage.pool);
				levelUpLayer.loadTextures();
				levelUpLayer.buildDialog();
				scene.a(levelUpLayer);
			}
		}
	}

	/**
	 * Builds one row from a Grid at height y. The left 181-unit span holds the name, the level
	 * frame, the progress bar and the stone count. Value slots follow 92 units apart from x 270:
	 * gems, exp, optional gold, then award icons. dieding adds the win label at x 200.
	 */
	private void addResultRow(Grid data, float y, boolean dieding) {
		// With levelFrameRegion.d() of 101, tempX = (181 - 101 - 20) / 2 = 30; the frame below
		// gets d() + 20 = 121, and 30 + 121 + 30 = 181.
		float tempX = (181 - levelFrameRegion.d() - 20) / 2;
		float tempY = 2;
		f group = new f(0, y, barRegion,
				h());
		org.andengine.c.f.a_2 nameText = new org.andengine.c.f.a_2( 0, 2,
				font, data.player.displayName, new org.andengine.c.f.d(
						org.andengine.d.a_2.CENTER), h());
		// A player whose mode (team) differs from the own player's team gets a red name. The others
		// get a teal name plus the highlight frame behind the row.
		if (data.player.mode != PlayerState.getInstance().findRoomById(Session.profile.id).state) {
			nameText.a(0.72F, 0.004f, 0.004f); // mau do
		} else {
			nameText.a(0.14509805F, 0.5019608F, 0.4862745F);
			// The 108 here equals the row pitch n() uses, so this frame spans exactly this row's
			// band.
			f frameLevel = new f(2, 0, 798, 108,
					resultFrameRegion, h());
			group.c(frameLevel);
		}

		nameText.m(181);
		nameText.a(e.WORDS);
		group.c(nameText);
		f levelFrame = new f(tempX, nameText
				.h()
				+ nameText.E(), levelFrameRegion.d()
				+ 20, levelFrameRegion.e(), levelFrameRegion, h());
		group.c(levelFrame);
		tempY = (levelFrame.E() - font.d()) / 2;
		org.andengine.c.f.a_2 levelText = new org.andengine.c.f.a_2( 0,
				tempY, font, "Level " + data.player.selection.index, new org.andengine.c.f.d(
						org.andengine.d.a_2.CENTER), h());
		levelText.m(levelFrame.D());
		levelText.a(e.WORDS);
		levelFrame.c(levelText);

		// Worked example: endX 4250 gives percent 42.5 and the label "42.50%"; eU below is then
		// 0.425, so sizeU is 0.425 of percentTexture.d().
		float percent = data.player.selection.endX / 100.0F;
		// String.format follows the default locale, which may print a comma as decimal separator;
		// the replace keeps "42.50" either way.
		String percentStr = String.format("%.2f", percent).replace(",", ".");

		b percentBg = percentFrameRegion;
		b percentTexture = percentFrameAltRegion.l();
		float sU = percentTexture.b();
		float pU = percentTexture.c();
		float eU = percent / 100;
		float sizeU = percentTexture.d() * eU;
		float eV = percentTexture.e();
		// Only the third argument is scaled by eU; the other three are passed back as read.
		percentTexture.a(sU, pU, sizeU, eV);

		tempX = (181 - percentBg.d()) / 2;
		tempY = levelFrame.h() + levelFrame.E();

		f percentFrame = new f(tempX, tempY,
				percentBg, h());
		group.c(percentFrame);
		f percentBar = new f(0, 0, percentTexture,
				h());
		percentFrame.c(percentBar);

		tempY = (percentFrame.E() - font.d()) / 2;
		TruncatedText percentText = new TruncatedText( 0, tempY, font,
				percentStr + "%", new org.andengine.c.f.d(
						org.andengine.d.a_2.CENTER), h());

		percentText.a(e.WORDS);
		percentText.m(percentFrame.D());
		percentText
				.a(0.98F, 0.878F, 0.682F);
		percentFrame.c(percentText);

		tempX = 10;
		tempY = percentFrame.h() + percentFrame.E();
		f expPoint = new f(tempX, tempY, 27, 23,
				iconDaRegion, h());
		group.c(expPoint);
		tempY = (expPoint.E() - font.d()) / 2;
		org.andengine.c.f.a_2 expText = new org.andengine.c.f.a_2(
				expPoint.D() + 4, tempY, font, "" + data.player.stones, new org.andengine.c.f.d(
						org.andengine.d.a_2.LEFT), h());
		expText.a(0.07F, 0.168F, 0.256F);
		expPoint.c(expText);

		// Index of the next value slot after gems (0) and exp (1); it becomes 3 when the gold slot
		// is drawn.
		int i = 2;

		if (dieding) {
			f winResultLabel = new f(200, 0, winRegion,
					h());
			group.c(winResultLabel);
		}

		if (data.levelUp) {
			f levelUpLabel = new f(200, winRegion
					.e() - 14, levelUpRegion, h());
			group.c(levelUpLabel);
		}

		// Gem, exp and gold icons are shifted by half of (65 minus the region's d()) inside slots
		// starting at 270, 362 and 454, using the same 65 the award icons are drawn at.
		f daFrame = new f(270 + (65 - iconDaRegion
				.d()) / 2, 17, iconDaRegion, h());
		group.c(daFrame);

		org.andengine.c.f.a_2 daText = new org.andengine.c.f.a_2( daFrame
				.g() - 20, 80, font, "" + data.gems, new org.andengine.c.f.d(
				org.andengine.d.a_2.CENTER), h());
		daText.a(0.07F, 0.168F, 0.256F);
		daText.m(daFrame.D() + 40);
		daText.a(e.WORDS);
		group.c(daText);

		f thuaFrame = new f(362 + (65 - expRegion
				.d()) / 2, 17, expRegion, h());
		group.c(thuaFrame);

		org.andengine.c.f.a_2 thuaText = new org.andengine.c.f.a_2( thuaFrame
				.g() - 20, 80, font, "" + data.exp, new org.andengine.c.f.d(
				org.andengine.d.a_2.CENTER), h());
		thuaText.a(0.07F, 0.168F, 0.256F);
		thuaText.m(thuaFrame.D() + 40);
		thuaText.a(e.WORDS);
		group.c(thuaText);

		if (data.gold != 0) {
			f coinFrame = new f(454 + (65 - iconGoldRegion
					.d()) / 2, 17, iconGoldRegion, h());
			group.c(coinFrame);
			org.andengine.c.f.a_2 coinText = new org.andengine.c.f.a_2( coinFrame
					.g() - 20, 80, font, "" + data.gold, new org.andengine.c.f.d(
					org.andengine.d.a_2.CENTER), h());
			coinText.a(0.07F, 0.168F, 0.256F);
			coinText.m(coinFrame.D() + 40);
			coinText.a(e.WORDS);
			group.c(coinText);
			i = 3;
		}

		// With no gold, i is 2, so the first award lands at 270 + 2 * 92 = 454, the slot gold
		// would have used; with gold it starts at 546.
		for (int[] award : data.awards) {
			int type = award[0];
			// A type of -1 draws nothing but still advances i below, leaving that slot empty.
			if (itemIconCache != null && type != -1) {
				b region = (b) itemIconCache.get(type);
				if (region == null) {
					ImageCache.getInstance();
					// The file name is the MD5 hex of the ImageCache path built from 10 and this
					// type, resolved through AppUtils.getImagePath.
					String path = ImageCache.buildPath(10, type);
					String fileName = AppUtils.md5Hex(path);
					fileName = AppUtils.getImagePath("" + fileName);

					File file = new File(fileName);
					if (file.exists()) {
						org.andengine.opengl.c.a.a.a.b imageSource = org.andengine.opengl.c.a.a.a.b
								.a(file);
						org.andengine.opengl.c.a.a.a_2 texture = new org.andengine.opengl.c.a.a.a_2(i(), imageSource
								.c(), imageSource.d(), org.andengine.opengl.c.f.b);

						region = org.andengine.opengl.c.a.a.b.a(texture, imageSource, 0);
						texture.f();
					} else {
						org.andengine.opengl.c.a.a.a_2 texture = new org.andengine.opengl.c.a.a.a_2(
								i(), 8, 8, org.andengine.opengl.c.f.b);
						region = org.andengine.opengl.c.c.e.a(texture, 0, 0, 0, 0);
						texture.f();
					}

					if (region != null) {
						itemIconCache.put(type, region);
					}
				}

				if (region != null) {
					int x = 270 + i * 92;

					f icon = new f(x, 17, 65, 65,
							region, h());
					group.c(icon);
					org.andengine.c.f.a_2 iconText = new org.andengine.c.f.a_2( icon
							.g() - 20, 80, font, "" + award[1], new org.andengine.c.f.d(
							org.andengine.d.a_2.CENTER), h());
					iconText.a(0.07F, 0.168F, 0.256F);
					iconText.m(icon.D() + 40);
					iconText.a(e.WORDS);
					group.c(iconText);
				}
			}
			// Advances for every award, drawn or not, so slots keep their positions.
			i++;
		}

		scene.c(group);
	}

	/**
	 * Picks the next activity and finishes this one, then clears groups and listeners in the
	 * shared Registry. The menu branch sends NetworkClient.sendSignalW before starting
	 * MenuActivity.
	 */
	private void leaveResult() {
		boolean canNavigate = PlayerState.getInstance()
				.hasFinishedSlot();
		boolean potentian = true;
		// every entry matches itself, so any group clears the flag
		for (Grid rewardData : (ArrayList<Grid>) resultData.groups) {
			if (rewardData.player.mode == rewardData.player.mode) {
				potentian = false;
				break;
			}
		}

		// The menu needs an empty groups list and hasFinishedSlot true. Otherwise an active
		// PlayerState goes back to BoardListActivity and an inactive one to WaitingActivity.
		if (potentian && canNavigate) {
			NetworkClient.sendSignalW();
			startActivity(new Intent(this, MenuActivity.class));
			finish();
		} else {
			if (sessionManager2.active) {
				Intent i;

				i = new Intent(this, BoardListActivity.class);

				i
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			} else {
				startActivity(new Intent(this, WaitingActivity.class));
				finish();
			}
		}

		// Cleared after the next activity is started, so these rows are not carried into the next
		// screen that reads the Registry.
		if (resultData.groups != null) {
			resultData.groups.clear();
		}

		if (resultData.listeners != null) {
			resultData.listeners.clear();
		}
	}

	@Override
	public final boolean a(org.andengine.input.a.a_2 pSceneTouchEvent) {
		// Touches while not running, or with g() false, return false and are left to other
		// handlers.
		if (isRunning() && pSceneTouchEvent.g()) {
			leaveResult();
			return true;
		}

		return false;
	}

	/**
	 * Must run before n(): it fills the font and every region that n() and addResultRow read. The
	 * atlas texture is sized from the PNG bounds that readImageOptions reads.
	 */
	@Override
	protected final void m() {
		bgTexture = new org.andengine.opengl.c.a.a.a_2( i(), 256, 256,
				org.andengine.opengl.c.f.b);
		font = new org.andengine.opengl.a.a_2( j(),
				bgTexture, FontManager.getDefaultTypeface(getAssets()), 22.0F);
		font.b();

		BitmapFactory.Options options = AppUtils.readImageOptions(this, "gfx/result/result_atlas.png");

		org.andengine.opengl.c.a.a.b.a("gfx/result/");
		atlasTexture = new org.andengine.opengl.c.a.a.a_2( i(),
				options.outWidth, options.outHeight);

		org.andengine.opengl.c.a.a.b.a( atlasTexture, this,
				"result_atlas.png", 0);
		atlasTexture.f();

		try {
			regionMap = AppUtils.loadFontMap( atlasTexture,
					getAssets().open("gfx/result/result_atlas.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		bgRegion = (b) regionMap.get("bg");
		expRegion = (b) regionMap.get("exp");
		iconDaRegion = (b) regionMap.get("icon_da");
		iconGoldRegion = (b) regionMap.get("icon_vang");
		levelUpRegion = (b) regionMap.get("level_up");
		barRegion = (b) regionMap.get("thanh_ngang");
		winRegion = (b) regionMap.get("win");
		levelFrameRegion = (b) regionMap.get("i_khung_ghi_lv");
		percentFrameRegion = (b) regionMap
				.get("i_khung_%");
		percentFrameAltRegion = (b) regionMap
				.get("i_khung_%_1");
		resultFrameRegion = (b) regionMap
				.get("i_khung_hien_thi_cua_minh_kq");
	}

	/**
	 * Rows sit at counter * 108 + 45, so they fall at 45, 153, 261 and so on. Listener rows carry
	 * on the count after the group rows.
	 */
	@Override
	protected final org.andengine.c.c.b n() {
		scene = new org.andengine.c.c.b();
		scene.E();
		scene.F();

		f bg = new f(0, 0, 400, 480, bgRegion,
				h());
		scene.c(bg);
		// The second background copy starts at 399, so the two copies together reach x 799.
		bg = new f(399, 0, 400, 480, bgRegion,
				h());
		bg.f(true);
		scene.c(bg);

		// title
		org.andengine.c.f.a_2 infoText = new org.andengine.c.f.a_2( 0, 4, font,
				"" + getString(R.string.ketqua), new org.andengine.c.f.d(
						org.andengine.d.a_2.LEFT), h());
		infoText.a(0.98F, 0.878F, 0.682F);
		scene.c(infoText);

		// Re-centers the title on an 800-unit span once its text is set, e.g. a D() of 200 gives x
		// 300.
		infoText.a((800 - infoText.D()) / 2, 4);

		int counter = 0;
		if (resultData.groups != null) {
			for (Grid rewardData : (ArrayList<Grid>) resultData.groups) {
				addResultRow(rewardData, counter * (108 + 0) + 45, true);
				counter++;
			}
		}

		if (resultData.listeners != null) {
			for (Grid rewardData : (ArrayList<Grid>) resultData.listeners) {
				addResultRow(rewardData, counter * (108 + 0) + 45, false);
				counter++;
			}
		}

		// Registers this activity with the scene as its d listener, so a() above receives touches.
		scene.a((d) this);
		return scene;
	}

	/**
	 * Sets the base-class exiting flag and returns RESULT_OK before finishing; it does not go
	 * through leaveResult, so groups are not cleared here.
	 */
	public void onConfirmClicked(View v) {
		exiting = true;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		sessionManager2 = PlayerState.getInstance();
		resultData = Registry.getInstance();
		// ResultMessageHandler receives this activity's messages with codes 10, 11 and 111.
		attachHandler(new int[] { 10, 11, 111 }, handler);
	}

	@Override
	protected void onDestroy() {
		// Listeners are cleared even when leaveResult never ran; the atlas, region map, font and
		// scene are released after super.onDestroy.
		if (resultData.listeners != null) {
			resultData.listeners.clear();
		}

		super.onDestroy();
		// Free Result activity specific resources
		if (atlasTexture != null) {
			atlasTexture.m();
		}
		if (regionMap != null) {
			regionMap.clear();
		}
		if (font != null) {
			font.c();
		}

		if (scene != null) {
			scene.C();
			scene.u();
			scene.G();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While running, Back leaves the screen unless pauseMenu is open (c() true and attached),
		// in which case closeTrade runs instead. When not running every key is reported as
		// handled.
		boolean processed = true;
		if (isRunning()) {
			switch (keyCode) {
			default:
				processed = super.onKeyDown(keyCode, event);
				break;
			case KeyEvent.KEYCODE_BACK:
				if (pauseMenu == null
						|| !pauseMenu.c()
						|| !pauseMenu.isAttached()) {
					leaveResult();
					processed = true;
				} else {
					pauseMenu.closeTrade();
				}
				break;
			}
		}

		return processed;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean processed = true;
		if (isRunning()) {
			switch (keyCode) {
			// Back key-up is swallowed because onKeyDown already acted on Back.
			case KeyEvent.KEYCODE_BACK:
				break;
			default:
				processed = super.onKeyUp(keyCode, event);
				break;
			}
		}

		return processed;
	}

	@Override
	protected final void onGameReady() {
		super.onGameReady();
		// Runs after the base setup because attachResultLayer adds the dialog to the scene built
		// in n().
		attachResultLayer();
	}
}
