/*
 * Runs the room-list screen. m() loads the fonts, texture atlases and named regions, and n()
 * builds the scene from them: backgrounds, the room list view, four buttons, a feedback tile, a
 * scroll bar and the dialogs. Server traffic goes through eventManager. The requestPending flag
 * stops requestRoomList and taps on closed rooms from sending while it is set, until
 * clearRequestPending resets it. The static helpers give the screen's listener and handler classes
 * a way to open dialogs, filter rooms into the view or switch activity. Back closes the first open
 * dialog in a fixed order before leaving for the menu.
 */
package vn.me.magestrike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.c.e.c;
import org.andengine.c.e.d;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.QueueState;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.model.Config;
import vn.me.magestrike.model.Profile;
import vn.me.magestrike.model.Unit;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.ui.BaseDialog;
import vn.me.magestrike.ui.BoardListScene;
import vn.me.magestrike.ui.CreateRoomDialog;
import vn.me.magestrike.ui.DialogButton;
import vn.me.magestrike.ui.JoinRoomDialog;
import vn.me.magestrike.ui.MessageOverlay;
import vn.me.magestrike.ui.OnItemSelectedListener;
import vn.me.magestrike.ui.PasswordDialog;
import vn.me.magestrike.ui.PlayOptionsDialog;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.ui.TwoOptionDialog;
import vn.me.magestrike.util.AppUtils;

public class BoardListActivity extends ISimpleLayoutGameActivity implements
		OnItemSelectedListener {

	int roomCount;

	Config session;

	private boolean firstRun;

	// Scene
	org.andengine.c.c.b scene;
	BoardListScene roomListView;

	private org.andengine.opengl.a.a_2 atlas;
	private org.andengine.opengl.a.a_2 fontAtlas;

	DialogButton createRoomButton;
	DialogButton goToRoomButton;
	private TextButton feedbackTile;
	private DialogButton refreshButton;
	DialogButton playNowButton;
	private c closeButton;

	private b backgroundRegion;
	private b backgroundOutRegion;

	private b button1Region;
	private b button2Region;
	private b button3Region;

	private b buttonOkRegion;
	private b buttonOkDownRegion;
	private b barRegion;

	/**
	 * One name-to-region map, filled from the room atlas, the button atlas and the dialog-close
	 * atlas, so every region lookup in n() goes through this map.
	 */
	private HashMap textureRegions;

	private b closeRegion;
	private b closePressRegion;

	// textures
	private org.andengine.opengl.c.a.a.a_2 roomAtlasTexture;
	private org.andengine.opengl.c.a.a.a_2 buttonAtlasTexture;
	private org.andengine.opengl.c.a.a.a_2 loadingAtlasTexture;
	private org.andengine.opengl.c.a.a.a_2 titleAtlasTexture;
	private org.andengine.opengl.c.a.a.a_2 gridAtlasTexture;

	/**
	 * Loaded only when the intent carries FROM_MENU_SCREEN = 1, and read in n() only under that
	 * same test.
	 */
	private HashMap chooseDayRegions;
	private b dialogBackgroundRegion;
	String roomName;
	/**
	 * Raw room list read by showAvailableRooms, which filters it before handing it to the list
	 * view.
	 */
	ArrayList roomList = new ArrayList();
	boolean roomListDirty = false;
	/**
	 * While true, requestRoomList sends nothing and a tap on a room that is not alive is ignored;
	 * showMessage sets it and clearRequestPending clears it.
	 */
	boolean requestPending = false;
	/**
	 * Null means there is no invitation to show; showInvitation reads its name, rank and age.
	 */
	Profile selectedInvite = null;
	boolean changingScreen;

	private b dialogBgRegion;

	// Textures
	private org.andengine.opengl.c.a.a.a_2 dialogCloseAtlasTexture;
	private org.andengine.opengl.c.a.a.a_2 chooseDayAtlasTexture;
	private org.andengine.opengl.a.a_2 titleAtlas;

	CreateRoomDialog waitingDialog;
	JoinRoomDialog inviteDialog;
	BaseDialog invitationDialog;

	PasswordDialog feedbackDialog;
	PlayOptionsDialog chooseDayDialog;
	TwoOptionDialog contactDialog; // Feed_Back

	MessageOverlay roomDialog;

	// handlers
	private Handler roomHandler = new BoardMessageHandler(
			this);

	/**
	 * n() posts an empty message to this handler 200 ms after sending the queue signal.
	 */
	private Handler retryHandler = new BoardUpdateHandler(this);
	/**
	 * Sends the room-list request for the current session only when no request is pending, then
	 * marks one as pending. Repeated calls before clearRequestPending therefore send a single
	 * request.
	 */
	final void requestRoomList() {
		if (!requestPending) {
			notifyInfo();
			eventManager.sendIdValue(session.width);
			requestPending = true;
		}
	}

	/**
	 * Sends the leave signal before starting MenuActivity, then finishes this screen so that back
	 * from the menu does not return here.
	 */
	final void returnToMenu() {
		eventManager.sendSignalW();
		Intent intent = new Intent(BoardListActivity.this,
				MenuActivity.class);
		startActivity(intent);
		BoardListActivity.this.finish();
	}

	private d feedbackListener = new BoardButtonListener(this);

	private ActionListener waitingDialogListener = new BoardCreateListener(this);

	private ActionListener inviteDialogListener = new BoardJoinListener(this);

	private ActionListener contactDialogListener = new BoardSelectListener(this);

	/**
	 * Unlike requestRoomList, this sends even if a request is already pending; callers such as
	 * onItemSelected check the flag themselves.
	 */
	private void showMessage(int info, String arg) {
		notifyInfo();
		eventManager.sendIdText(session.width, info, arg);
		requestPending = true;
	}

	// Entry points used by the screen's listeners and handlers
	static void showMessageFor(BoardListActivity activity, int info, String arg) {
		activity.showMessage(info, arg);
	}

	/**
	 * Sends the same session value as requestRoomList but leaves requestPending untouched.
	 */
	static void sendSessionCommand(BoardListActivity activity) {
		activity.notifyInfo();
		activity.eventManager.sendIdValue(activity.session.width);
	}

	/**
	 * Does nothing without a selected invite. If the choose-day dialog is open, it is closed and
	 * the invitation is not shown on this call. Otherwise the invitation appears only when none of
	 * the five other dialogs is showing, so it never stacks over them.
	 */
	static void showInvitation(BoardListActivity activity) {
		if (activity.selectedInvite != null) {
			if (activity.chooseDayDialog != null
					&& activity.chooseDayDialog.c()) {
				activity.chooseDayDialog.close(activity.scene);
			} else if (!activity.invitationDialog.isShowing()
					&& !activity.inviteDialog.isShowing()
					&& !activity.waitingDialog.isShowing()
					&& !activity.feedbackDialog.isShowing()
					&& !activity.contactDialog.isShowing()) {
				activity.invitationDialog.setMessage(activity.getString(
						R.string.ban_nhan_dc_loi_moi_tu,
						activity.selectedInvite.name,
						String.valueOf(activity.selectedInvite.rank),
						String.valueOf(activity.selectedInvite.age)));
				activity.invitationDialog.show(activity.scene);
			}
		}
	}

	static void runUiTask(BoardListActivity activity) {
		activity.runOnUiThread(new BoardUiRunnable(activity));
	}

	/**
	 * Always returns false after clearing the flag, so the caller can use the call as its own
	 * result.
	 */
	static boolean clearRequestPending(BoardListActivity activity) {
		activity.requestPending = false;
		return false;
	}

	/**
	 * A null list leaves the view unchanged. Only rooms that are not playing and have a count above
	 * zero are passed on, so an empty or fully filtered list gives the view an empty list.
	 */
	static void showAvailableRooms(BoardListActivity activity) {
		// Example: rooms (flying, level 2), (not flying, level 0) and (not flying, level 3) leave
		// only the third in the list.
		if (activity.roomList != null) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < activity.roomList.size(); i++) {
				Unit room = (Unit) activity.roomList.get(i);
				if (!room.flying && room.level > 0) {
					list.add(room);
				}
			}
			activity.roomListView.setItems(list);
		}
	}

	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markChangingScreen(BoardListActivity activity) {
		activity.changingScreen = true;
		return true;
	}

	/**
	 * Finishes this activity first, then starts the waiting screen with FROM_BOARD_SCREEN = 1 in
	 * its extras.
	 */
	static void openWaitingScreen(BoardListActivity activity) {
		activity.finish();
		Intent intent = new Intent(activity, WaitingActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("FROM_BOARD_SCREEN", 1);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public final void onItemSelected(Unit p) {
		if (p.alive) {
			feedbackDialog.setData(p.hp);
			feedbackDialog.show(scene);
		} else if (!requestPending) {
			showMessage(p.hp, "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subtitlesEnabled = true;
		// The session comes from the current player slot; n() and the request helpers read its
		// width as the id they send.
		session = PlayerState.getInstance().getCurrentSlot();
	}

	@Override
	public final void f() {
		super.f();
	}

	@Override
	protected final void m() {
		loadingAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), 256,
				256, org.andengine.opengl.c.f.b);

		// the texture manager is fetched before each font is created
		if (DisplayState.fullscreen) {
			i();
			atlas = FontManager.createCustomFont(loadingAtlasTexture,
					this.getAssets(), j(), 22);
		} else {
			i();
			atlas = FontManager.createFont(loadingAtlasTexture,
					this.getAssets(), j());
		}

		titleAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), 256,
				256, org.andengine.opengl.c.f.b);
		i();
		titleAtlas = FontManager.createFont(
				titleAtlasTexture, this.getAssets(), j(), 24);

		gridAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), 256,
				256, org.andengine.opengl.c.f.b);

		if (DisplayState.fullscreen) {
			i();
			fontAtlas = FontManager.createCustomFont(gridAtlasTexture,
					this.getAssets(), j(), 22);
		} else {
			i();
			fontAtlas = FontManager.createFont(gridAtlasTexture,
					this.getAssets(), j(), 16);
		}

		org.andengine.opengl.c.a.a.b.a();
		// Only the image header is read here, so the atlas below is sized to exactly match the
		// image width and height.
		BitmapFactory.Options bgOptions = AppUtils.readImageOptions(this,
				"gfx/shop/bg.png");
		org.andengine.opengl.c.a.a.a_2 bgAtlas = new org.andengine.opengl.c.a.a.a_2(
				i(), bgOptions.outWidth,
				bgOptions.outHeight);
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(
				bgAtlas, this, "gfx/shop/bg.png", 0);
		bgAtlas.f();

		// Create texture atlases.
		BitmapFactory.Options options = AppUtils.readImageOptions(this,
				"gfx/board/room_atlas.png");
		// Sets the base path, so later asset names are relative to gfx/. The .txt descriptions are
		// opened with full gfx/ paths through getAssets, so the base path does not affect them.
		org.andengine.opengl.c.a.a.b.a("gfx/");
		this.roomAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), options.outWidth, options.outHeight,
				org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(
				this.roomAtlasTexture, this, "board/room_atlas.png", 0);
		this.roomAtlasTexture.f();
		try {
			// The first map is created here; the later loadFontMap calls add into this same map
			// instead of replacing it.
			this.textureRegions = AppUtils.loadFontMap(roomAtlasTexture,
					this.getAssets().open("gfx/board/room_atlas.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		BitmapFactory.Options options2 = AppUtils.readImageOptions(this,
				"gfx/general/button_and_line_atlas.png");
		this.buttonAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), options2.outWidth,
				options2.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(
				this.buttonAtlasTexture, this,
				"general/button_and_line_atlas.png", 0);
		this.buttonAtlasTexture.f();
		try {
			AppUtils.loadFontMap(this.textureRegions,
					this.buttonAtlasTexture,
					this.getAssets().open(
							"gfx/general/button_and_line_atlas.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// These lookups come after the room and button atlases have been merged into the map, so
		// either atlas can supply the names.
		backgroundOutRegion = ((b) textureRegions
				.get("background_out"));
		this.button1Region = ((b) textureRegions
				.get("button_1"));
		this.button2Region = ((b) textureRegions
				.get("button_2"));
		this.button3Region = ((b) textureRegions
				.get("button_3"));
		this.barRegion = ((b) textureRegions
				.get("i_thanh_ghi"));
		this.buttonOkRegion = ((b) textureRegions
				.get("button_ok"));
		this.buttonOkDownRegion = ((b) textureRegions
				.get("button_ok_down"));

		BitmapFactory.Options dialogCloseOptions = AppUtils.readImageOptions(this,
				"gfx/general/dialog_close_atlas.png");
		// Base path changes to gfx/general/, so the close atlas is loaded by its bare file name.
		org.andengine.opengl.c.a.a.b.a("gfx/general/");
		dialogCloseAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
				i(), dialogCloseOptions.outWidth,
				dialogCloseOptions.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(
				dialogCloseAtlasTexture, this, "dialog_close_atlas.png", 0);
		dialogCloseAtlasTexture.f();
		try {
			AppUtils.loadFontMap(this.textureRegions,
					dialogCloseAtlasTexture, this.getAssets()
							.open("gfx/general/dialog_close_atlas.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		dialogBgRegion = (b) textureRegions
				.get("dialog_bg");
		closeRegion = (b) textureRegions.get("close");
		closePressRegion = (b) textureRegions.get("close_press");
		dialogBackgroundRegion = dialogBgRegion;

		final Intent intent = getIntent();
		// The same FROM_MENU_SCREEN test is repeated in n(); both places must agree, or n() would
		// read a null chooseDayRegions.
		boolean created = (intent.getIntExtra("FROM_MENU_SCREEN", 0) == 1 ? true
				: false);
		if (created) {
			BitmapFactory.Options options1 = AppUtils.readImageOptions(this,
					"gfx/board/choi_ngay.png");
			chooseDayAtlasTexture = new org.andengine.opengl.c.a.a.a_2(
					i(), options1.outWidth,
					options1.outHeight, org.andengine.opengl.c.f.b);
			org.andengine.opengl.c.a.a.b.a("gfx/");
			org.andengine.opengl.c.a.a.b.a(
					this.chooseDayAtlasTexture, this, "board/choi_ngay.png",
					0);
			this.chooseDayAtlasTexture.f();
			try {
				this.chooseDayRegions = AppUtils.loadFontMap(
						chooseDayAtlasTexture,
						this.getAssets().open("gfx/board/choi_ngay.txt"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final org.andengine.c.c.b n() {
		scene = new org.andengine.c.c.b();
		scene.E();
		scene.F();
		scene.A();

		// Two copies of the background cover x 0–400 and x 399–800 of the 800 × 480 layout; the
		// one-pixel overlap hides any seam.
		org.andengine.c.e.f background = new org.andengine.c.e.f(
				0.0F, 0.0F, 400.0F,
				480.0F, this.backgroundRegion, h());
		scene.c(background);

		org.andengine.c.e.f background2 = new org.andengine.c.e.f(
				399.0F, 0.0F, 401.0F,
				480.0F, this.backgroundRegion, h());
		scene.c(background2);
		background2.f(true);

		org.andengine.c.e.f backgroundOutL = new org.andengine.c.e.f(
				20.0F, 40.0F, backgroundOutRegion, h());
		scene.c(backgroundOutL);
		org.andengine.c.e.f backgroundOutR = new org.andengine.c.e.f(
				backgroundOutL.D() - 1, 0.0F, backgroundOutRegion, h());
		backgroundOutR.f(true);
		backgroundOutL.c(backgroundOutR);

		roomListView = new BoardListScene(this,
				atlas, scene, this, textureRegions);
		roomListView.a(124f, 124f, 124f);

		scene.c(roomListView);

		b rightRegion = ((b) textureRegions
				.get("i_man_che_chon_room"));
		float countWidth = rightRegion.d();
		org.andengine.c.e.f leftSpawn = new org.andengine.c.e.f(
				-1f, 0.0F, rightRegion, h());
		this.scene.c(leftSpawn);

		// Mirrors the left side piece, which starts at x = -1. For a region 100 wide, this one
		// starts at 800 − 100 + 1 = 701, so it also reaches one pixel past the edge.
		org.andengine.c.e.f rightSpawn = new org.andengine.c.e.f(
				800.0F - countWidth + 1F, 0.0F, rightRegion, h());
		rightSpawn.f(true);
		this.scene.c(rightSpawn);

		firstRun = cachePrefs.getBoolean("FIRST_BoardListActivity", true);
		if (firstRun) {
			// Save it now
			SharedPreferences.Editor prefsEditor = cachePrefs.edit();
			prefsEditor.putBoolean("FIRST_BoardListActivity", true);
			prefsEditor.commit();
		}

		// Normal and pressed close images go into one tiled region for the close button.
		org.andengine.opengl.c.c.f closeRegionTileRegion = new org.andengine.opengl.c.c.f(
				this.closeRegion.a(), new b[] { closeRegion,
						closePressRegion });
		this.closeButton = new c(0.0F, 0.0F,
				closeRegionTileRegion, h(),
				new BoardListListener(this));
		// The four buttons sit on one row at y = 17, at x 118, 259, 402 and 544.
		this.createRoomButton = new DialogButton(259F, 17F,
				this.button1Region, this.button2Region, h());
		this.createRoomButton.a(new BoardDetachListener(this, scene));
		String createRoomText = (DisplayState.fullscreen ? getString(R.string.create_room_short)
				: getString(R.string.create_room));
		this.createRoomButton.a(createRoomText, fontAtlas, h(), 0, 5.0F);

		this.goToRoomButton = new DialogButton(402F, 17F, this.button1Region,
				this.button2Region, h());
		this.goToRoomButton
				.a(new BoardSearchDetachListener(this, scene));
		this.goToRoomButton.a(getString(R.string.go_to_room), fontAtlas,
				h(), 0, 5.0F);

		this.playNowButton = new DialogButton(118F, 17F, this.button3Region,
				this.button2Region, h());
		this.playNowButton.a(new BoardRefreshClickListener(this));
		this.playNowButton.a(getString(R.string.play_now), fontAtlas, h(),
				0, 5.0F);

		this.refreshButton = new DialogButton(544F, 17F, this.button1Region,
				this.button2Region, h());
		this.refreshButton.a(new BoardToggleListener(this));
		this.refreshButton.a(getString(R.string.refresh_room), fontAtlas,
				h(), 0, 5.0F);

		// Add feedback
		org.andengine.opengl.c.a.a.a_2 textureAtlas = roomAtlasTexture;
		org.andengine.opengl.c.c.c feedbackRegionTiledRegion = new org.andengine.opengl.c.c.f(
				textureAtlas, new b[] {
						(b) textureRegions.get("feedback_vn"),
						(b) textureRegions.get("feedback_vn_click") });
		float feedbackWidth = feedbackRegionTiledRegion.d();
		// In fullscreen the tile is 50 wider than its image, to leave room for the text.
		float feedbackPaddingL = (DisplayState.fullscreen ? 50 : 0);
		feedbackWidth += feedbackPaddingL;
		float feedbackHeight = feedbackRegionTiledRegion.e();
		feedbackTile = new TextButton(0.0F, 0.0F, feedbackWidth, feedbackHeight,
				feedbackRegionTiledRegion, fontAtlas,
				getString(R.string.feedback_tile_short), 10, h(),
				feedbackListener);
		feedbackTile.a(new org.andengine.d.d.a(246f / 255,
				246f / 255, 185f / 255));
		if (!DisplayState.fullscreen) {
			feedbackTile.m(.9f);
		}
		feedbackTile.a(feedbackListener);
		// Anchors the tile to the bottom-right corner: x = 800 − width, y = 480 − height.
		feedbackTile.a(800.0F - feedbackTile.D(),
				480F - feedbackTile.E());
		scene.a((org.andengine.c.c.e) feedbackTile);

		// Add to scene and activate touch region
		scene.c(createRoomButton);
		scene.c(refreshButton);
		scene.c(goToRoomButton);
		scene.c(playNowButton);
		scene.c(closeButton);
		scene.a((org.andengine.c.c.e) createRoomButton);
		scene.a((org.andengine.c.c.e) refreshButton);
		scene.a((org.andengine.c.c.e) goToRoomButton);
		scene.a((org.andengine.c.c.e) playNowButton);
		scene.a((org.andengine.c.c.e) closeButton);
		scene.c(feedbackTile);

		b scrollLineRegion = (b) textureRegions
				.get("scroll_line");
		// The line runs from x 215 to 627 (412 wide) and is centred on y 456, shifted down by 2.
		float scrollWidth = 627 - 215;
		float scrollY = 456F - scrollLineRegion.e() / 2 + 2f;
		org.andengine.c.e.f scrollLine = new org.andengine.c.e.f(
				215F, scrollY, scrollWidth, scrollLineRegion.e(),
				scrollLineRegion, h());
		this.scene.c(scrollLine);

		// The scroll sprite gets the same endpoints as the line, at x 215 and 627 on y 456.
		PointF minPoint = new PointF(215.0F, 456.0F);
		PointF maxPoint = new PointF(627.0F, 456.0F);

		b scrollItemRegion = (b) textureRegions
				.get("scroll_item");
		BoardScrollSprite scroll = new BoardScrollSprite(this, minPoint, maxPoint,
				scrollItemRegion, h(), scene);
		this.scene.c(scroll);
		scene.a((org.andengine.c.c.e) scroll);

		// Components
		waitingDialog = new BoardListButtonA(this, this,
				scene, titleAtlas, dialogBackgroundRegion,
				(b) textureRegions.get("dialog_title"),
				buttonOkRegion, buttonOkDownRegion, barRegion);
		waitingDialog.setActionListener(waitingDialogListener);
		waitingDialog.setTextListener(new BoardInputListener(this));

		inviteDialog = new BoardListButtonB(this, this, scene, titleAtlas,
				dialogBackgroundRegion,
				(b) textureRegions.get("dialog_title"),
				buttonOkRegion, buttonOkDownRegion, barRegion);
		inviteDialog.setActionListener(inviteDialogListener);
		inviteDialog.setListener(new BoardListVisitor(this));

		feedbackDialog = new BoardListMenuScene(this, this, scene, titleAtlas,
				dialogBackgroundRegion,
				(b) textureRegions.get("dialog_title"),
				buttonOkRegion, buttonOkDownRegion, barRegion);
		feedbackDialog.setActionListener(contactDialogListener);
		feedbackDialog.setTextListener(new BoardListVisitor2(this));

		roomDialog = new BoardListTimerListener(this, this, scene, titleAtlas,
				dialogBackgroundRegion);

		invitationDialog = new BoardListResetListener(this, this,
				scene, titleAtlas, "", dialogBackgroundRegion,
				(b) textureRegions.get("dialog_title"),
				buttonOkRegion, buttonOkDownRegion);
		invitationDialog.setTitle(getString(R.string.Invitation), 1.2f);
		invitationDialog.setActionListener(new BoardListCallback(this));

		contactDialog = new vn.me.magestrike.BoardListScene(this,
				this,
				scene,
				titleAtlas,
				dialogBackgroundRegion,
				(b) textureRegions.get("dialog_title"),
				(b) textureRegions.get("button_ok"),
				(b) textureRegions.get("button_ok_down"),
				(b) textureRegions.get("call_up"),
				(b) textureRegions.get("call_down"),
				(b) textureRegions.get("mail_up"),
				(b) textureRegions.get("mail_down"),
				getString(R.string.feedback_tile),
				getString(R.string.feedback_call),
				getString(R.string.feedback_mail));
		contactDialog.setListener(new BoardListEventListener(this));

		// Reads the intent again with the same test as m(), so the choose-day dialog is built only
		// when its regions were loaded.
		final Intent intent = getIntent();
		boolean created = (intent.getIntExtra("FROM_MENU_SCREEN", 0) == 1 ? true
				: false);
		if (created) {
			chooseDayDialog = new BoardListScene2(this,
					this,
					scene,
					titleAtlas,
					(b) chooseDayRegions
							.get("i_choi_ngay_chon_room"),
					(b) chooseDayRegions
							.get("i_choi_ngay_chon_room_click1"));
			chooseDayDialog.setClickListener(new BoardRefreshListener(this));
			chooseDayDialog.show(scene);
		}

		// The handler is attached before the requests below are sent.
		int[] roomEvents = { 7, 10, 532, 500,
				544, 121 };
		attachHandler(roomEvents, roomHandler);
		QueueState queue = QueueState.getInstance();
		if (eventManager != null) {
			// When the queue is disabled, or has no friends or no invites, the queue signal is
			// sent and a retry message is posted for 200 ms later. Without an eventManager,
			// neither is sent.
			if (!queue.enabled || queue.friends.size() == 0
					|| queue.invites.size() == 0) {
				eventManager.sendSignalI();
				retryHandler.sendMessageDelayed(
						retryHandler.obtainMessage(),
						200L);
			}
		}
		// Runs every time the scene is built, subject to the pending flag.
		requestRoomList();

		return scene;
	}

	@Override
	protected void onDestroy() {
		if (textureRegions != null) {
			textureRegions.clear();
		}
		if (roomAtlasTexture != null) roomAtlasTexture.m();
		if (buttonAtlasTexture != null) buttonAtlasTexture.m();
		if (loadingAtlasTexture != null) loadingAtlasTexture.m();
		if (titleAtlasTexture != null) titleAtlasTexture.m();
		if (gridAtlasTexture != null) gridAtlasTexture.m();
		if (dialogCloseAtlasTexture != null) dialogCloseAtlasTexture.m();
		if (chooseDayAtlasTexture != null) chooseDayAtlasTexture.m();

		if (atlas != null) atlas.c();
		if (titleAtlas != null) titleAtlas.c();
		if (fontAtlas != null) fontAtlas.c();

		if (scene != null) scene.j();
		if (invitationDialog != null) invitationDialog.release();
		if (waitingDialog != null) waitingDialog.release();
		if (inviteDialog != null) inviteDialog.release();
		if (feedbackDialog != null) feedbackDialog.release();
		if (contactDialog != null) contactDialog.release();
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (isRunning()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (contactDialog != null && contactDialog.isShowing()) {
					contactDialog.hide(scene);
				} else if (inviteDialog != null && inviteDialog.isShowing()) {
					inviteDialog.hide(scene);
				} else if (waitingDialog != null && waitingDialog.isShowing()) {
					waitingDialog.hide(scene);
				} else if (roomDialog != null && roomDialog.c()) {
					roomDialog.close(scene);
				} else if (feedbackDialog != null && feedbackDialog.isShowing()) {
					feedbackDialog.hide(scene);
				} else if (chooseDayDialog != null && chooseDayDialog.c()) {
					chooseDayDialog.close(scene);
				} else if (invitationDialog != null && invitationDialog.isShowing()) {
					invitationDialog.hide(scene);
				} else if (pauseMenu != null && pauseMenu.c()
						&& pauseMenu.isAttached()) {
					pauseMenu.closeTrade();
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

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is always consumed on key up, because onKeyDown already handled it; every key is
		// consumed while the screen is not running.
		if (!isRunning() || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Background music is restarted on every resume, not only on the first start.
		final MageStrikeApplication application = (MageStrikeApplication) getApplication();
		application.playBackgroundMusic();
	}

}
