/*
 * Runs the social screen, a scene with friend, ranking, inbox and search tabs, player detail and
 * dialogs, fed by replies from NetworkClient. loadResources must run first, because it builds the
 * fonts, atlases and the regions map that createScene reads for every widget. createScene then
 * lays the widgets out, selects tab 1, refreshes the badges and sends an initial signal. Tab
 * changes go through selectTab, which undoes the old tab and hands the new one to onTabEnter.
 * Replies reach handleMessage keyed by message.what, which updates load states, adapters, badges
 * and the shown tab, while the static methods let listener classes call in and unloadResources
 * undoes the setup.
 */
package vn.me.magestrike.exchange;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.andengine.c.c_2;
import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.MenuActivity;
import vn.me.magestrike.R;
import vn.me.magestrike.WaitingActivity;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.RecordList;
import vn.me.magestrike.inventory.RecordManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.FriendResult;
import vn.me.magestrike.model.Note;
import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.model.Ranking;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.ui.AddFriendDialog;
import vn.me.magestrike.ui.BaseDialog;
import vn.me.magestrike.ui.CharacterPanel;
import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.FriendRequestPanel;
import vn.me.magestrike.ui.ItemDetailPanel;
import vn.me.magestrike.ui.PasswordDialog;
import vn.me.magestrike.ui.SubmitListener;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.LoadState;
import vn.me.magestrike.util.Marker;

public final class SocialScene extends org.andengine.c.c.b implements Marker {

	/**
	 * Atlas loaded from gfx/social/social.png; it is also passed to the multi-state regions built
	 * for the request dialog, the ranking sub-tabs and the action buttons.
	 */
	a_2 socialAtlas;
	/**
	 * Maps region names to texture regions. loadResources fills it from social.txt and passes it
	 * again with dialog_close_atlas.txt; createScene and every dialog builder look regions up
	 * here, so loadResources must run first.
	 */
	HashMap regions;
	org.andengine.opengl.c.c.b dialogBgRegion;
	private org.andengine.c.e.f background;
	private org.andengine.opengl.c.c.b bgRegion;
	private a_2 bgAtlas;
	org.andengine.c.e.c friendsButton;
	org.andengine.c.e.c topButton;
	org.andengine.c.e.c searchButton;
	org.andengine.c.e.c mailButton;
	org.andengine.c.e.c mailButtonAlt;
	private org.andengine.c.e.c closeButton;
	private TextButton newFriendBadge;
	private TextButton newMailBadge;
	private org.andengine.c.a_2 rankPanel;
	TextButton rankWinTab;
	TextButton rankLevelTab;
	org.andengine.c.e.c rankGoldTab;
	org.andengine.c.e.c rankDaTab;
	TextButton panelTitle;
	FriendSearchPanel emptyLabel;
	private a_2 fontAtlas;
	private a_2 titleFontAtlas;
	private a_2 buttonFontAtlas;
	private a_2 closeAtlas;
	org.andengine.c.a.g fadeInEffect;
	org.andengine.c.a.g fadeOutEffect;
	private org.andengine.c.e.f searchBox;
	EditableText searchField;
	org.andengine.c.e.c searchIcon;
	TextButton transactionButton;
	TextButton joinRoomButton;
	TextButton sendMessageButton;
	TextButton addFriendButton;
	TextButton removeFriendButton;
	TextButton friendActionButton;
	FriendListAdapter friendTask;
	BaseDialog removeFriendDialog;
	AddFriendDialog addFriendDialog;
	FriendRequestPanel requestDialog;
	/**
	 * Copied from arg1 and arg2 of message 539 before the password dialog is shown, and kept on
	 * the scene after that message is handled.
	 */
	int pendingArg1;
	int pendingArg2;
	PasswordDialog transactionDialog;
	org.andengine.opengl.a.a_2 bodyFont;
	org.andengine.opengl.a.a_2 titleFont;
	org.andengine.opengl.a.a_2 buttonFont;
	/**
	 * Id of the shown tab: 1 friends, 2 rankings, 3 inbox, 5 search. It starts at 0, so the first
	 * selectTab(1) runs no teardown case.
	 */
	int currentTab;
	org.andengine.opengl.c.c.b itemClickRegion;
	org.andengine.d.d.a colorCream;
	org.andengine.d.d.a colorTeal;
	org.andengine.d.d.a colorGold;
	org.andengine.d.d.a colorBlue;
	org.andengine.c.e.f listFrame;
	ScrollList friendList;
	ScrollingBar scrollBar;
	private CharacterPanel closeButtonDialog;
	ItemDetailPanel itemDetailPanel;
	PlayerData selectedPlayer;
	PlayerData detailPlayer;
	/**
	 * Ranking adapters, each created by the first 523 reply of its type and refilled by later
	 * ones. handleMessage and onTabEnter pair them with type bytes 4, 3, 0 and 2 in this field
	 * order.
	 */
	private RankListAdapter winList;
	private RankListAdapter daList;
	private RankListAdapter goldList;
	private RankListAdapter levelList;
	int selectedIndex;
	private ActionListener confirmListener = new TransactionConfirmListener(this);
	ActionListener cancelListener = new RemoveFriendListener(this);
	private ItemSelectListener selectListener = new FriendItemSelectListener(this);
	private org.andengine.c.e.d clickListener = new ButtonClickListener(this);
	private org.andengine.c.e.d closeListener = new CloseButtonListener(this);
	SubmitListener tabListener = new TabSubmitListener(this);
	ISimpleLayoutGameActivity activity;
	NetworkClient playerService;
	private PlayerState playerCache;
	/**
	 * Per-type ranking load states, moved from NORMAL to LOADING by requestRankData and to LOADED
	 * by message 523: winLoadState for type 4, levelLoadState for 0, daLoadState for 2,
	 * goldLoadState for 3.
	 */
	private LoadState winLoadState;
	private LoadState levelLoadState;
	private LoadState daLoadState;
	private LoadState goldLoadState;
	/**
	 * Picks the active ranking sub-tab in onTabEnter; the branches there handle 0, 2, 3 and 4, and
	 * the constructor starts it at 2.
	 */
	int rankTab;
	/**
	 * Same RGB as textColor but with alpha 0.7; createScene gives it to the search field's label.
	 */
	final org.andengine.d.d.a overlayColor;
	final org.andengine.d.d.a textColor;
	RecordList recordList;
	/**
	 * Set to 0 by each refreshFriendList call and to 1 when the friend tab shows its empty
	 * message.
	 */
	int friendEmptyState;
	private RecordManager recordManager;
	/**
	 * Reset to -1 whenever the inbox tab shows its empty message; the constructor also starts it
	 * at -1.
	 */
	int inboxIndex;
	PlayerListAdapter inboxAdapter;
	/**
	 * Keyed by inbox page: message 19 with arg1 1 stores LOADED under arg2, and a successful 121
	 * reply with arg1 6 removes the entry under result.userId.
	 */
	private SparseArray loadedPages;

	public SocialScene(ISimpleLayoutGameActivity activity) {
		this.activity = activity;
		playerService = NetworkClient.getInstance(activity);
		playerCache = PlayerState.getInstance();
		winLoadState = LoadState.NORMAL;
		levelLoadState = LoadState.NORMAL;
		daLoadState = LoadState.NORMAL;
		goldLoadState = LoadState.NORMAL;
		rankTab = 2;
		overlayColor = new org.andengine.d.d.a(0.93333334F, 0.84705883F,
				0.63529414F, 0.7F);
		this.textColor = new org.andengine.d.d.a(0.93333334F, 0.84705883F,
				0.63529414F);
		this.recordList = RecordList.getInstance();
		friendEmptyState = 1;
		this.recordManager = RecordManager.getInstance();
		inboxIndex = -1;
		// Seeded with the current records here; onTabEnter(3) and several 19 and 121 replies
		// refill it from recordManager before calling refreshInbox.
		this.inboxAdapter = new PlayerListAdapter(this);
		this.inboxAdapter.setItems(this.recordManager.getRecords());
		loadedPages = new SparseArray<>();
	}

	/**
	 * Syncs the friend badge with recordList.countReady() and the mail badge with
	 * recordManager.pendingCount. A count above zero is written as text; zero clears it. The pulse
	 * is added only when the new count exceeds the one already shown: shown "2" and new 3 gives
	 * "3" plus a pulse, new 2 again gives no pulse, new 0 clears the badge.
	 */
	private void refreshBadges() {
		int readyCount = this.recordList.countReady();
		if (readyCount > 0) {
			// The old number is read back from the badge text; this method only ever writes
			// String.valueOf of a count or the empty string, and the empty string counts as 0.
			int shownCount = !TextUtils.isEmpty(this.newFriendBadge.getText())
					? Integer.parseInt(this.newFriendBadge.getText()) : 0;
			this.newFriendBadge.setText(String.valueOf(readyCount));
			this.newFriendBadge.a(true);
			if (readyCount > shownCount) {
				// Two 0.2-second steps with values 1.0 to 1.5 and 1.5 back to 1.0, wrapped
				// together and attached to the badge.
				org.andengine.c.a.i pulse = new org.andengine.c.a.i(
						new org.andengine.c.a.u(
								new org.andengine.c.a.t(0.2F, 1.0F, 1.5F,
										org.andengine.d.h.a.a.a()),
								new org.andengine.c.a.t(0.2F, 1.5F, 1.0F,
										org.andengine.d.h.a.a.a())),
						(byte) 0);
				this.newFriendBadge.a(pulse);
			}
		} else {
			this.newFriendBadge.setText("");
			this.newFriendBadge.a(false);
		}

		// Same rule as the friend badge, driven by recordManager.pendingCount.
		int mailCount = this.recordManager.pendingCount;
		if (mailCount > 0) {
			int shownCount = !TextUtils.isEmpty(this.newMailBadge.getText())
					? Integer.parseInt(this.newMailBadge.getText()) : 0;
			this.newMailBadge.setText(String.valueOf(mailCount));
			this.newMailBadge.a(true);
			if (mailCount > shownCount) {
				org.andengine.c.a.i pulse = new org.andengine.c.a.i(
						new org.andengine.c.a.u(
								new org.andengine.c.a.t(0.2F, 1.0F, 1.5F,
										org.andengine.d.h.a.a.a()),
								new org.andengine.c.a.t(0.2F, 1.5F, 1.0F,
										org.andengine.d.h.a.a.a())),
						(byte) 0);
				this.newMailBadge.a(pulse);
			}
		} else {
			this.newMailBadge.setText("");
			this.newMailBadge.a(false);
		}
	}

	/**
	 * Reloads the friend adapter, creating it on first use, and touches widgets only while the
	 * friend tab (1) is shown. With rows it hides emptyLabel's content path and posts a
	 * ListReloadTask through the activity; with none it shows the friend_empty text in emptyLabel,
	 * sets friendEmptyState to 1 and clears the selection through showPlayerInfo(null).
	 */
	private void refreshFriendList() {
		if (friendTask == null) {
			friendTask = new FriendListAdapter(this);
		}
		this.friendTask.reload();
		// Reset before the tab check, so a reload while another tab is shown leaves the flag at 0.
		friendEmptyState = 0;

		if (currentTab == 1) {
			if (friendTask.getCount() > 0) {
				emptyLabel.a(false);
				activity.a(new ListReloadTask(this));
			} else {
				b((org.andengine.c.c.e) friendList);
				friendList.a(false);
				FriendSearchPanel panel = emptyLabel;
				String emptyText = activity
						.getString(R.string.friend_empty);
				activity.getString(R.string.friend_hint);
				panel.setKeyword(emptyText);
				emptyLabel.a(true);
				friendEmptyState = 1;
				showPlayerInfo(null);
			}
		}
	}

	/**
	 * Inbox counterpart of refreshFriendList: it does nothing unless tab 3 is shown, posts a
	 * ScreenShowTask when inboxAdapter has rows, and otherwise shows the social_inbox_empty text
	 * and resets inboxIndex. Callers refill inboxAdapter from recordManager first.
	 */
	private void refreshInbox() {
		if (currentTab == 3) {
			if (inboxAdapter.getCount() > 0) {
				emptyLabel.a(false);
				activity.a(new ScreenShowTask(this));
			} else {
				b((org.andengine.c.c.e) friendList);
				friendList.a(false);
				emptyLabel.setKeyword(activity
						.getString(R.string.social_inbox_empty), false);
				emptyLabel.a(true);
				inboxIndex = -1;
			}
		}
	}

	// Entry points used by the scene's listener classes.
	static void requestPlayerDetail(SocialScene scene, int playerId) {
		scene.showPlayerDetail(playerId);
	}

	static void selectPlayer(SocialScene scene, PlayerData player) {
		scene.showPlayerInfo(player);
	}

	/**
	 * Runs an action code for one player; a null player or an unknown code does nothing. Codes 1,
	 * 2, 4 and 7 show the loading overlay and send one request with the player's id, whose reply
	 * arrives later in handleMessage. Code 3 sends its request without the overlay and opens the
	 * chat on the UI thread. Codes 5 and 6 open the remove and add friend dialogs, each built once
	 * from the regions map.
	 */
	static void onPlayerAction(SocialScene scene, PlayerData player, byte action) {
		if (player != null) {
			switch (action) {
			case 1:
				scene.activity.showLoading();
				NetworkClient.sendIdU(player.id);
				break;
			case 2:
				scene.activity.showLoading();
				NetworkClient.sendIdG(player.id);
				break;
			case 3:
				NetworkClient.sendIdP(player.id);
				scene.activity.runOnUiThread(new OpenChatTask(scene, player));
				break;
			case 4:
				scene.activity.showLoading();
				NetworkClient.sendIdO(player.id);
				break;
			case 5:
				if (scene.removeFriendDialog == null) {
					// Built on first use with cancelListener as its action listener; later opens
					// only replace the title, the message and the attached player.
					scene.removeFriendDialog = new RemoveFriendDialog(scene, scene.activity, scene,
							scene.titleFont, "", scene.dialogBgRegion,
							(org.andengine.opengl.c.c.b) scene.regions.get("dialog_title"),
							(org.andengine.opengl.c.c.b) scene.regions.get("button"),
							(org.andengine.opengl.c.c.b) scene.regions.get("button_click"));
					scene.removeFriendDialog.setActionListener(scene.cancelListener);
				}
				scene.removeFriendDialog.setTitle(scene.activity
						.getString(R.string.social_remove_friend_title), 1.2F);
				scene.removeFriendDialog.setMessage(scene.activity.getString(
						R.string.social_remove_friend_confirm, player.name));
				scene.removeFriendDialog.a((Object) player);
				scene.removeFriendDialog.show(scene);
				break;
			case 6: {
				if (scene.addFriendDialog == null) {
					scene.addFriendDialog = new AddFriendDialog(scene.activity, scene,
							scene.titleFont, scene.dialogBgRegion,
							(org.andengine.opengl.c.c.b) scene.regions.get("dialog_title"),
							(org.andengine.opengl.c.c.b) scene.regions.get("button"),
							(org.andengine.opengl.c.c.b) scene.regions.get("button_click"),
							(org.andengine.opengl.c.c.b) scene.regions.get("i_thanh_ngan_cach"));
					scene.addFriendDialog.setTitle(
							scene.activity.getString(R.string.social_add_friend), 1.2F);
					scene.addFriendDialog.setActionListener(new AddFriendConfirmListener(scene));
					scene.addFriendDialog.setInputListener(scene.tabListener);
				}
				scene.addFriendDialog.setMessage(scene.activity.getString(
						R.string.social_add_friend_content, player.name));
				// Keeps the dialog's input when it was last opened for the same player id; a first
				// or different player gets the hint text, so text typed for one player is never
				// carried over to another.
				PlayerData shownPlayer = (PlayerData) scene.addFriendDialog.y();
				if (shownPlayer == null || shownPlayer.id != player.id) {
					scene.addFriendDialog.a((Object) player);
					scene.addFriendDialog.setText(scene.activity
							.getString(R.string.social_add_friend_hint));
				}
				scene.addFriendDialog.show(scene);
				break;
			}
			case 7:
				scene.activity.showLoading();
				NetworkClient.sendIdK(player.id);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles a tap on a friend list row; entities other than FriendItemView are ignored. The
	 * request panel is built once and reused. Tier 2 hides the panel and selects the row's player;
	 * tier 1 clears the selection and shows the panel with the request; any other tier changes
	 * nothing once the panel exists.
	 */
	static void onFriendRequestClicked(SocialScene scene, Ranking request, c_2 entity) {
		if (entity != null && entity instanceof FriendItemView) {
			if (scene.requestDialog == null) {
				scene.requestDialog = new FriendRequestPanel(scene.activity, scene,
						(org.andengine.opengl.c.c.b) scene.regions.get("i_giay"),
						new org.andengine.opengl.c.c.f(scene.socialAtlas,
								(org.andengine.opengl.c.c.b) scene.regions.get("btn_accept_request"),
								(org.andengine.opengl.c.c.b) scene.regions.get("btn_accept_request_click")),
						new org.andengine.opengl.c.c.f(scene.socialAtlas,
								(org.andengine.opengl.c.c.b) scene.regions.get("btn_deny_request"),
								(org.andengine.opengl.c.c.b) scene.regions.get("btn_accept_request_click")),
						scene.bodyFont, scene.activity.h());
				scene.requestDialog.setListener(new PurchaseListener(scene));
			}
			if (request.tier == 2) {
				scene.requestDialog.hide(scene);
				scene.showPlayerInfo(((FriendItemView) entity).getPlayer());
			} else if (request.tier == 1) {
				scene.showPlayerInfo(null);
				scene.requestDialog.show(scene.activity, scene, request);
			}
		}
	}

	/**
	 * Selects a player on the friend tab: clears the detail panel, stores selectedPlayer and shows
	 * closeButtonDialog only for a player with a non-empty avatar. The avatar is split on
	 * underscores, so "3_7_1" passes ["3", "7", "1"]. friendActionButton gets true in its a and e
	 * calls only for another player with an avatar; null, an empty avatar or the profile's own id
	 * all pass false.
	 */
	private void showPlayerInfo(PlayerData player) {
		boolean visible = true;
		itemDetailPanel.clear();
		selectedPlayer = player;
		if (player != null && !TextUtils.isEmpty(player.avatar)) {
			closeButtonDialog.setPendingData(player.avatar.split("_"));
			closeButtonDialog.a(true);
			org.andengine.c.a.u scaleIn = new org.andengine.c.a.u(
					new org.andengine.c.a.a(0.3F, 0.0F, 1.0F));
			closeButtonDialog.markDirty();
			closeButtonDialog.a(scaleIn);
			friendActionButton.a(player.id != Session.profile.id);
			friendActionButton.e(player.id == Session.profile.id ? false : visible);
		} else {
			closeButtonDialog.a(false);
			friendActionButton.a(false);
			friendActionButton.e(false);
		}
	}

	/**
	 * Three outcomes: NORMAL sends a ranking request of the given type. LOADING does nothing. Any
	 * other state posts a RoomRefresher for the given list. Returns the state to keep.
	 */
	private LoadState requestRankData(LoadState loadState, byte type, RankListAdapter list) {
		if (loadState == LoadState.NORMAL) {
			activity.showLoading();
			loadState = LoadState.LOADING;
			NetworkClient.sendByteE(type);
		} else if (loadState != LoadState.LOADING) {
			activity.a(new RoomRefresher(this, list));
		}
		return loadState;
	}

	static void switchTab(SocialScene scene, int tab) {
		scene.selectTab(tab);
	}

	/**
	 * Applies the search tab's detail player: the avatar panel as in showPlayerInfo, then the five
	 * action buttons from two flags. selfFlag is 1 for null or the own profile; friendFlag is 1
	 * when recordList.isActive reports the id. Own profile or null gives every button false; a
	 * stranger gets transaction, join, message and add; a friend gets transaction, join, message
	 * and remove.
	 */
	private void setDetailPlayer(PlayerData player) {
		boolean visible = false;
		this.detailPlayer = player;
		if (player != null && !TextUtils.isEmpty(player.avatar)) {
			this.closeButtonDialog.setPendingData(player.avatar.split("_"));
			this.closeButtonDialog.a(true);
			org.andengine.c.a.u scaleIn = new org.andengine.c.a.u(
					new org.andengine.c.a.a(0.3F, 0.0F, 1.0F));
			this.closeButtonDialog.markDirty();
			this.closeButtonDialog.a(scaleIn);
		} else {
			this.closeButtonDialog.a(false);
		}

		int friendFlag;
		if (this.detailPlayer != null && this.recordList.isActive(this.detailPlayer.id)) {
			friendFlag = 1;
		} else {
			friendFlag = 0;
		}

		int selfFlag;
		if (this.detailPlayer != null && this.detailPlayer.id != Session.profile.id) {
			selfFlag = 0;
		} else {
			selfFlag = 1;
		}

		this.transactionButton.a(selfFlag == 0);
		this.joinRoomButton.a(selfFlag == 0);
		this.sendMessageButton.a(selfFlag == 0);
		this.addFriendButton.a(selfFlag == 0 && friendFlag == 0);
		// visible is always false here, so the remove button gets true only for another player who
		// is a friend; add and remove share one screen slot and friendFlag keeps them from both
		// getting true.
		this.removeFriendButton.a(selfFlag == 0 && friendFlag != 0 ? true : visible);

		if (this.joinRoomButton.c()) {
			this.b((org.andengine.c.c.e) this.joinRoomButton);
			this.a((org.andengine.c.c.e) this.joinRoomButton);
			this.joinRoomButton.e(true);
		}

		if (this.transactionButton.c()) {
			this.b((org.andengine.c.c.e) this.transactionButton);
			this.a((org.andengine.c.c.e) this.transactionButton);
			this.transactionButton.e(true);
		}

		if (this.sendMessageButton.c()) {
			this.sendMessageButton.e(true);
			this.b((org.andengine.c.c.e) this.sendMessageButton);
			this.a((org.andengine.c.c.e) this.sendMessageButton);
		}

		if (this.addFriendButton.c()) {
			this.b((org.andengine.c.c.e) this.addFriendButton);
			this.a((org.andengine.c.c.e) this.addFriendButton);
			this.addFriendButton.e(true);
		}

		if (this.removeFriendButton.c()) {
			this.b((org.andengine.c.c.e) this.removeFriendButton);
			this.a((org.andengine.c.c.e) this.removeFriendButton);
			this.removeFriendButton.e(true);
		}
	}

	/**
	 * Changes the shown tab in an order that must hold: the first switch undoes the widgets of the
	 * tab being left, then currentTab is set and onTabEnter builds the new tab, then the last
	 * switch passes false to e on the new tab's sidebar button and true to the others. Selecting
	 * the shown tab does nothing.
	 */
	private void selectTab(int tab) {
		if (tab != currentTab) {
			switch (currentTab) {
			case 1: {
				friendActionButton.a(false);
				friendActionButton.e(false);
				itemDetailPanel.clear();
				if (requestDialog != null) {
					requestDialog.hide(this);
				}
				emptyLabel.a(false);
				friendList.a(false);
				scrollBar.a(false);
				listFrame.a(false);
				panelTitle.a(false);
				b((org.andengine.c.c.e) friendList);
				// Every FriendItemView child is reset when leaving the friend tab; other child
				// types are skipped.
				int count = friendList.p();
				for (int i = 0; i < count; i++) {
					c_2 child = friendList.b(i);
					if (child instanceof FriendItemView) {
						((FriendItemView) child).reset();
					}
				}
				break;
			}
			case 2:
				friendActionButton.a(false);
				friendActionButton.e(false);
				itemDetailPanel.clear();
				rankPanel.a(false);
				friendList.a(false);
				scrollBar.a(false);
				listFrame.a(false);
				b((org.andengine.c.c.e) rankLevelTab);
				b((org.andengine.c.c.e) rankWinTab);
				b((org.andengine.c.c.e) rankGoldTab);
				b((org.andengine.c.c.e) rankDaTab);
				b((org.andengine.c.c.e) friendList);
				break;
			case 3:
				itemDetailPanel.clear();
				panelTitle.a(false);
				emptyLabel.a(false);
				friendList.a(false);
				scrollBar.a(false);
				listFrame.a(false);
				b((org.andengine.c.c.e) friendList);
				break;
			case 5:
				itemDetailPanel.clear();
				searchBox.a(false);
				searchField.a(false);
				searchIcon.a(false);
				transactionButton.a(false);
				joinRoomButton.a(false);
				sendMessageButton.a(false);
				addFriendButton.a(false);
				removeFriendButton.a(false);
				b((org.andengine.c.c.e) searchIcon);
				b((org.andengine.c.c.e) searchField);
				b((org.andengine.c.c.e) joinRoomButton);
				b((org.andengine.c.c.e) transactionButton);
				b((org.andengine.c.c.e) sendMessageButton);
				b((org.andengine.c.c.e) addFriendButton);
				b((org.andengine.c.c.e) removeFriendButton);
				// Leaving search forgets the detail player and restores the hint: the field is
				// emptied with true, then given the hint with false, so the next visit starts from
				// the hint and setDetailPlayer receives null.
				detailPlayer = null;
				searchField.setText("", true);
				searchField.setText(activity
						.getString(R.string.search_hint), false);
				break;
			default:
				break;
			}
			currentTab = tab;
			onTabEnter(currentTab);
			switch (tab) {
			case 1:
				friendsButton.e(false);
				topButton.e(true);
				mailButton.e(true);
				mailButtonAlt.e(true);
				searchButton.e(true);
				break;
			case 2:
				friendsButton.e(true);
				topButton.e(false);
				mailButton.e(true);
				mailButtonAlt.e(true);
				searchButton.e(true);
				break;
			case 3:
				friendsButton.e(true);
				topButton.e(true);
				mailButton.e(false);
				mailButtonAlt.e(true);
				searchButton.e(true);
				break;
			case 4:
				friendsButton.e(true);
				topButton.e(true);
				mailButton.e(true);
				mailButtonAlt.e(false);
				searchButton.e(true);
				break;
			case 5:
				friendsButton.e(true);
				topButton.e(true);
				mailButton.e(true);
				mailButtonAlt.e(true);
				searchButton.e(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows one tab's widgets without checking currentTab, which lets handleMessage redraw the
	 * ranking tab when data arrives. Tab 1 shows the title and frame and refreshes friends; tab 2
	 * lays out the sub-tabs and requests or shows one list; tab 3 refills and shows the inbox; tab
	 * 5 shows the search widgets and reapplies the detail player. Any other id does nothing.
	 */
	private void onTabEnter(int tab) {
		switch (tab) {
		case 1:
			panelTitle.setText(activity
					.getString(R.string.friend_title));
			listFrame.a(true);
			panelTitle.a(true);
			refreshFriendList();
			break;
		case 2:
			rankPanel.a(true);
			scrollBar.a(false);
			listFrame.a(true);

			b((org.andengine.c.c.e) rankLevelTab);
			a((org.andengine.c.c.e) rankLevelTab);
			b((org.andengine.c.c.e) rankWinTab);
			a((org.andengine.c.c.e) rankWinTab);
			b((org.andengine.c.c.e) rankGoldTab);
			b((org.andengine.c.c.e) rankDaTab);
			a((org.andengine.c.c.e) rankGoldTab);
			a((org.andengine.c.c.e) rankDaTab);

			// The active sub-tab alone passes false to e and gets 100 in a; the rest get 90, 80
			// and 70. Each branch pairs its load state, type byte and adapter exactly as message
			// 523 fills them, and 523 sets LOADED and creates the adapter together, so
			// requestRankData only uses an adapter once it exists.
			if (rankTab == 0) {
				rankLevelTab.e(false);
				rankWinTab.e(true);
				rankGoldTab.e(true);
				rankDaTab.e(true);

				rankLevelTab.a(100);
				rankWinTab.a(90);
				rankGoldTab.a(80);
				rankDaTab.a(70);

				levelLoadState = requestRankData(levelLoadState, (byte) 0, goldList);
			} else if (rankTab == 4) {
				rankLevelTab.e(true);
				rankWinTab.e(true);
				rankGoldTab.e(false);
				rankDaTab.e(true);

				rankLevelTab.a(90);
				rankWinTab.a(80);
				rankGoldTab.a(100);
				rankDaTab.a(70);

				winLoadState = requestRankData(winLoadState, (byte) 4, winList);
			} else if (rankTab == 3) {
				rankLevelTab.e(true);
				rankWinTab.e(true);
				rankGoldTab.e(true);
				rankDaTab.e(false);

				rankLevelTab.a(80);
				rankWinTab.a(70);
				rankGoldTab.a(90);
				rankDaTab.a(100);

				goldLoadState = requestRankData(goldLoadState, (byte) 3, daList);
			} else if (rankTab == 2) {
				rankLevelTab.e(true);
				rankWinTab.e(false);
				rankGoldTab.e(true);
				rankDaTab.e(true);

				rankLevelTab.a(90);
				rankWinTab.a(100);
				rankGoldTab.a(80);
				rankDaTab.a(70);

				daLoadState = requestRankData(daLoadState, (byte) 2, levelList);
			}

			rankPanel.s();
			break;
		case 3:
			closeButtonDialog.a(false);
			itemDetailPanel.clear();
			panelTitle.setText(activity
					.getString(R.string.social_inbox_title));
			panelTitle.a(true);
			listFrame.a(true);
			// The inbox is refilled from recordManager on every entry, not only when a message
			// arrives.
			inboxAdapter.setItems(recordManager.getRecords());
			refreshInbox();
			break;
		case 5: {
			searchBox.a(true);
			searchField.a(true);
			searchIcon.a(true);
			b((org.andengine.c.c.e) searchField);
			a((org.andengine.c.c.e) searchField);
			b((org.andengine.c.c.e) searchIcon);
			a((org.andengine.c.c.e) searchIcon);
			// The search icon gets true in e only for a real query: non-empty, not the hint text
			// ignoring case, and not the name of the player already shown. With the hint showing
			// it is false; typing "abc" while detailPlayer is named "ABC" is also false.
			String keyword = (String) searchField.getLabel().M();
			if (!TextUtils.isEmpty(keyword)
					&& !keyword.equalsIgnoreCase(activity
							.getString(R.string.search_hint))
					&& (detailPlayer == null || !keyword
							.equalsIgnoreCase(detailPlayer.name))) {
				searchIcon.e(true);
			} else {
				searchIcon.e(false);
			}
			// Reapplies the buttons for a kept detail player and asks for its detail again, shown
			// from the cache or requested from the network.
			setDetailPlayer(detailPlayer);
			if (detailPlayer != null) {
				showPlayerDetail(detailPlayer.id);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows a player in itemDetailPanel at width 220 when playerCache already holds the id. On a
	 * miss it sends a detail request, except for id -1, which search replies use for no match;
	 * message 38 later routes the received player's id back here.
	 */
	private void showPlayerDetail(int playerId) {
		PlayerData player = (PlayerData) playerCache.cache.get(playerId);
		if (player == null) {
			if (playerId != -1) {
				NetworkClient.sendIdF(playerId);
			}
		} else {
			itemDetailPanel.showResearch(player, 220.0F);
		}
	}

	/**
	 * Unlike switchTab, runs only the entry step: no same-tab check, no teardown and no sidebar
	 * button update.
	 */
	static void enterTab(SocialScene scene, int tab) {
		scene.onTabEnter(tab);
	}

	/**
	 * Loads textures and fonts for createScene: three 256 by 256 font atlases (body size 20, title
	 * 22, buttons 18 in fullscreen or 16 otherwise), the social and background atlases sized from
	 * their image bounds, and the dialog close atlas. Region names come from the .txt files next
	 * to the images.
	 */
	public final void loadResources() {
		org.andengine.opengl.c.e textureManager = activity.i();
		org.andengine.opengl.a.b.a("font/");
		fontAtlas = new a_2(textureManager, 256, 256, org.andengine.opengl.c.f.b);
		bodyFont = FontManager.createFont(fontAtlas, activity.getAssets(), activity.j(), 20);
		titleFontAtlas = new a_2(textureManager, 256, 256, org.andengine.opengl.c.f.b);
		titleFont = FontManager.createFont(titleFontAtlas,
				activity.getAssets(), activity.j(), 22);
		buttonFontAtlas = new a_2(textureManager, 256, 256, org.andengine.opengl.c.f.b);
		if (DisplayState.fullscreen) {
			buttonFont = FontManager.createFont(buttonFontAtlas, activity.getAssets(), activity.j(), 18);
		} else {
			buttonFont = FontManager.createFont(buttonFontAtlas, activity.getAssets(), activity.j(), 16);
		}
		org.andengine.opengl.c.a.a.b.a();
		BitmapFactory.Options socialBounds = AppUtils.readImageOptions(activity, "gfx/social/social.png");
		socialAtlas = new a_2(textureManager, socialBounds.outWidth, socialBounds.outHeight,
				org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(socialAtlas, activity, "gfx/social/social.png", 0);
		// An IOException is only printed, leaving regions null, so the dialogBgRegion lookup at
		// the end of this method then throws NullPointerException.
		try {
			regions = AppUtils.loadFontMap(socialAtlas, activity.getAssets().open("gfx/social/social.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		socialAtlas.f();
		BitmapFactory.Options bgBounds = AppUtils.readImageOptions(activity, "gfx/social/bg.png");
		bgAtlas = new a_2(textureManager, bgBounds.outWidth, bgBounds.outHeight, org.andengine.opengl.c.f.b);
		bgRegion = org.andengine.opengl.c.a.a.b.a(bgAtlas, activity, "gfx/social/bg.png", 0);
		bgAtlas.f();
		org.andengine.opengl.c.a.a.b.a("gfx/general/");
		BitmapFactory.Options closeBounds = AppUtils.readImageOptions(activity, "gfx/general/dialog_close_atlas.png");
		closeAtlas = new a_2(activity.i(), closeBounds.outWidth, closeBounds.outHeight,
				org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(closeAtlas, activity, "dialog_close_atlas.png", 0);
		closeAtlas.f();
		try {
			AppUtils.loadFontMap(regions, closeAtlas,
					activity.getAssets().open("gfx/general/dialog_close_atlas.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Read last, after both region files have been passed along with regions.
		dialogBgRegion = (org.andengine.opengl.c.c.b) regions.get("dialog_bg");
	}

	/**
	 * Builds every widget from regions and ends by opening the friend tab. Layout hangs off
	 * listFrame at (454, 54): the ranking sub-tabs and panelTitle sit above it, the lists sit
	 * inside with an 8-pixel inset and the scroll bar on its right edge. The search widgets and
	 * action buttons are placed from searchIcon at (566, 81). Most widgets start with a(false) and
	 * get a(true) later from onTabEnter, setDetailPlayer or showPlayerInfo.
	 */
	public final void createScene() {
		F();
		E();
		A();
		org.andengine.opengl.d.e vbo = activity.h();
		itemClickRegion = (org.andengine.opengl.c.c.b) regions.get("bg_item_click");
		colorCream = new org.andengine.d.d.a(1.0F, 0.94509804F, 0.8039216F);
		colorTeal = new org.andengine.d.d.a(0.1764706F, 0.627451F, 0.6666667F);
		colorGold = new org.andengine.d.d.a(0.98F, 0.878F, 0.682F);
		colorBlue = new org.andengine.d.d.a(0.6862745F, 0.9254902F, 1.0F);
		float labelOffset;
		// Outside fullscreen, button labels are moved by -15 through setTextOffset.
		if (!DisplayState.fullscreen) {
			labelOffset = -15.0F;
		} else {
			labelOffset = 0.0F;
		}
		// The background and sidebar buttons are created only while null, so their listeners and
		// positions are set once.
		if (background == null) {
			background = new org.andengine.c.e.f(0.0F, 0.0F, bgRegion, vbo);
			c(background);
			// Second, flipped copy of the background placed right after the first.
			org.andengine.c.e.f mirroredBackground = new org.andengine.c.e.f(background.D() - 1.0F, 0.0F,
					bgRegion, vbo);
			mirroredBackground.f(true);
			c(mirroredBackground);
		}
		if (closeButton == null) {
			closeButton = new org.andengine.c.e.c(0.0F, 0.0F, (org.andengine.opengl.c.c.b) regions.get("close"),
					(org.andengine.opengl.c.c.b) regions.get("close_press"), vbo, closeListener);
			a((org.andengine.c.c.e) closeButton);
			c(closeButton);
		}
		if (friendsButton == null) {
			friendsButton = new org.andengine.c.e.c(15.0F, 91.0F,
					(org.andengine.opengl.c.c.b) regions.get("icon_friend"),
					(org.andengine.opengl.c.c.b) regions.get("icon_friend_click"),
					(org.andengine.opengl.c.c.b) regions.get("icon_friend_click"), vbo, clickListener);
			a((org.andengine.c.c.e) friendsButton);
			c(friendsButton);
		}
		if (topButton == null) {
			topButton = new org.andengine.c.e.c(15.0F, 193.0F, (org.andengine.opengl.c.c.b) regions.get("icon_top"),
					(org.andengine.opengl.c.c.b) regions.get("icon_top_click"),
					(org.andengine.opengl.c.c.b) regions.get("icon_top_click"), vbo, clickListener);
			a((org.andengine.c.c.e) topButton);
			c(topButton);
		}
		if (searchButton == null) {
			searchButton = new org.andengine.c.e.c(15.0F, 391.0F,
					(org.andengine.opengl.c.c.b) regions.get("icon_search"),
					(org.andengine.opengl.c.c.b) regions.get("icon_search_click"),
					(org.andengine.opengl.c.c.b) regions.get("icon_search_click"), vbo, clickListener);
			a((org.andengine.c.c.e) searchButton);
			c(searchButton);
		}
		if (mailButton == null) {
			mailButton = new org.andengine.c.e.c(15.0F, 292.0F, (org.andengine.opengl.c.c.b) regions.get("icon_mail"),
					(org.andengine.opengl.c.c.b) regions.get("icon_mail_click"),
					(org.andengine.opengl.c.c.b) regions.get("icon_mail_click"), vbo, clickListener);
			a((org.andengine.c.c.e) mailButton);
			c(mailButton);
		}
		if (mailButtonAlt == null) {
			mailButtonAlt = new org.andengine.c.e.c(15.0F, 391.0F,
					(org.andengine.opengl.c.c.b) regions.get("icon_mail"),
					(org.andengine.opengl.c.c.b) regions.get("icon_mail_click"),
					(org.andengine.opengl.c.c.b) regions.get("icon_mail_click"), vbo, clickListener);
		}
		listFrame = new org.andengine.c.e.f(454.0F, 54.0F, (org.andengine.opengl.c.c.b) regions.get("i_khung_lon"),
				vbo);
		listFrame.a(false);
		c(listFrame);
		org.andengine.opengl.c.c.c subTabRegion = new org.andengine.opengl.c.c.f(socialAtlas,
				(org.andengine.opengl.c.c.b) regions.get("sub_tab_bg_press"),
				(org.andengine.opengl.c.c.b) regions.get("sub_tab_bg"),
				(org.andengine.opengl.c.c.b) regions.get("sub_tab_bg"));
		// rankPanel's y is the frame's top minus one sub-tab height, so the sub-tab row sits
		// directly on top of the frame.
		float rankPanelY = listFrame.h() - subTabRegion.e();
		rankPanel = new org.andengine.c.a_2(listFrame.g(), rankPanelY);
		rankPanel.a(false);
		if (rankWinTab == null) {
			rankWinTab = new TextButton(15.0F, 0.0F, subTabRegion, buttonFont, "", 15, vbo);
			if (!DisplayState.fullscreen) {
				rankWinTab.setTextOffset(-12.0F);
			}
			rankWinTab.setLabel(textColor, activity.getString(R.string.ranking_win),
					new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), 0.0F, 6.0F, 0.0F);
			rankWinTab.a(clickListener);
		}
		if (rankLevelTab == null) {
			// Each sub-tab starts at the previous one's x plus its width minus 20, so neighbours
			// overlap by 20 pixels; with 120-pixel tabs the x values are 15, 115, 215 and 315.
			rankLevelTab = new TextButton(rankWinTab.g() + rankWinTab.D() - 20.0F, 0.0F, subTabRegion, buttonFont,
					"", 15, vbo);
			rankLevelTab.setTextOffset(labelOffset);
			rankLevelTab.setLabel(textColor, activity.getString(R.string.ranking_level),
					new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), 0.0F, 6.0F, 0.0F);
			rankLevelTab.a(clickListener);
		}
		if (rankGoldTab == null) {
			rankGoldTab = new org.andengine.c.e.c(rankLevelTab.g() + rankLevelTab.D() - 20.0F, 0.0F, subTabRegion,
					vbo);
			org.andengine.opengl.c.c.b goldIcon = (org.andengine.opengl.c.c.b) regions.get("vang");
			// The icon is centred in its tab: (tab width - icon width) * 0.5 across and the same
			// with heights down.
			org.andengine.c.e.f goldSprite = new org.andengine.c.e.f((rankGoldTab.D() - goldIcon.d()) * 0.5F,
					(rankGoldTab.E() - goldIcon.e()) * 0.5F, goldIcon, vbo);
			rankGoldTab.c(goldSprite);
			rankGoldTab.a(clickListener);
		}
		if (rankDaTab == null) {
			rankDaTab = new org.andengine.c.e.c(rankGoldTab.g() + rankGoldTab.D() - 20.0F, 0.0F, subTabRegion, vbo);
			org.andengine.opengl.c.c.b daIcon = (org.andengine.opengl.c.c.b) regions.get("da");
			org.andengine.c.e.f daSprite = new org.andengine.c.e.f((rankDaTab.D() - daIcon.d()) * 0.5F,
					(rankDaTab.E() - daIcon.e()) * 0.5F, daIcon, vbo);
			rankDaTab.c(daSprite);
			rankDaTab.a(clickListener);
		}
		rankPanel.c(rankDaTab);
		rankPanel.c(rankGoldTab);
		rankPanel.c(rankLevelTab);
		rankPanel.c(rankWinTab);
		c(rankPanel);
		org.andengine.opengl.c.c.b badgeRegion = (org.andengine.opengl.c.c.b) regions.get("new_icon");
		// Each badge sits on its sidebar button's right and bottom edges: edge minus half the
		// badge size minus 10 on each axis.
		newFriendBadge = new TextButton(friendsButton.g() + friendsButton.D() - badgeRegion.d() * 0.5F - 10.0F,
				friendsButton.h() + friendsButton.E() - badgeRegion.e() * 0.5F - 10.0F, 40.0F, 40.0F, badgeRegion,
				buttonFont, "", 10, vbo);
		newFriendBadge.a(false);
		newFriendBadge.a(colorCream);
		c(newFriendBadge);
		newMailBadge = new TextButton(mailButton.g() + mailButton.D() - badgeRegion.d() * 0.5F - 10.0F,
				mailButton.h() + mailButton.E() - badgeRegion.e() * 0.5F - 10.0F, 40.0F, 40.0F, badgeRegion,
				buttonFont, "", 10, vbo);
		newMailBadge.a(false);
		newMailBadge.a(colorCream);
		c(newMailBadge);
		org.andengine.opengl.c.c.b titleBgRegion = (org.andengine.opengl.c.c.b) regions.get("friend_title_bg");
		// Centred across the frame and placed so its bottom meets the frame's top.
		panelTitle = new TextButton(listFrame.g() + (listFrame.D() - titleBgRegion.d()) * 0.5F,
				listFrame.h() - titleBgRegion.e(), titleBgRegion, titleBgRegion, titleBgRegion, titleFont,
				activity.getString(R.string.friend_title), 20, vbo);
		panelTitle.a(textColor);
		panelTitle.a(clickListener);
		panelTitle.a(false);
		c(panelTitle);
		emptyLabel = new FriendSearchPanel(this, 8.0F + listFrame.g(), 8.0F + listFrame.h(),
				(org.andengine.opengl.c.c.b) regions.get("bg_item"), vbo);
		emptyLabel.a(false);
		c(emptyLabel);
		// The list fills the frame less 8 pixels on each side, matching emptyLabel's inset.
		friendList = new ScrollList(listFrame.g() + 8.0F, listFrame.h() + 8.0F, listFrame.D() - 16.0F,
				listFrame.E() - 16.0F, activity.h());
		friendList.a(org.andengine.d.d.a.i);
		friendList.setOnItemSelectListener(selectListener);
		float frameX = listFrame.g();
		float frameY = listFrame.h();
		float frameWidth = listFrame.D();
		float frameHeight = listFrame.E();
		org.andengine.opengl.c.c.b scrollRegion = (org.andengine.opengl.c.c.b) regions.get("scroll_bar");
		org.andengine.opengl.c.c.b anchorRegion = (org.andengine.opengl.c.c.b) regions.get("anchor");
		// The bar's x is the frame's right edge minus 2, its y centres it on the frame's height,
		// and the anchor is centred across the bar's width.
		scrollBar = new ScrollingBar(frameX + frameWidth - 2.0F, frameY + (frameHeight - scrollRegion.e()) * 0.5F,
				scrollRegion.d(), scrollRegion.e(), (scrollRegion.d() - anchorRegion.d()) * 0.5F, scrollRegion,
				anchorRegion, activity.h());
		scrollBar.a(false);
		friendList.setScrollingBar(scrollBar);
		c(scrollBar);
		c(friendList);
		closeButtonDialog = new SocialCharacterPanel(this, (org.andengine.opengl.c.c.b) regions.get("close"),
				activity, (org.andengine.opengl.c.c.b) regions.get("shadow"));
		a((org.andengine.c.c.e) closeButtonDialog);
		c(closeButtonDialog);
		searchIcon = new org.andengine.c.e.c(566.0F, 81.0F, (org.andengine.opengl.c.c.b) regions.get("search"),
				(org.andengine.opengl.c.c.b) regions.get("search_click"),
				(org.andengine.opengl.c.c.b) regions.get("search_click"), vbo, clickListener);
		searchIcon.a(false);
		searchIcon.e(false);
		c(searchIcon);
		org.andengine.opengl.c.c.b searchBgRegion = (org.andengine.opengl.c.c.b) regions.get("search_bg");
		searchBox = new org.andengine.c.e.f(searchIcon.g() + (searchIcon.D() - searchBgRegion.d()) * 0.5F, 32.0F,
				searchBgRegion, vbo);
		searchBox.a(false);
		c(searchBox);
		searchField = new EditableText(searchBox.g(), searchBox.h(), searchBox.D(), searchBox.E(), activity,
				bodyFont, org.andengine.d.a_2.LEFT, "", 0.0F, 0.27450982F, 0.6784314F, 20);
		// Input is capped at 16 characters and starts on the hint, which onTabEnter(5) and message
		// 41 compare against before passing true to the search icon.
		searchField.setMaxLength(16);
		searchField.a(false);
		searchField.setTitle(activity.getString(R.string.search_hint));
		searchField.setText(activity.getString(R.string.search_hint), false);
		org.andengine.c.f.a_2 searchLabel = searchField.getLabel();
		searchLabel.a(20.0F, searchLabel.h());
		searchLabel.a(overlayColor);
		searchField.setSubmitListener(new SearchInputListener(this));
		searchField.setTextListener(new SearchTextListener(this));
		c(searchField);
		org.andengine.opengl.c.c.c tradeRegion = new org.andengine.opengl.c.c.f(socialAtlas,
				(org.andengine.opengl.c.c.b) regions.get("button_giao_dich"),
				(org.andengine.opengl.c.c.b) regions.get("button_giao_dich_click"),
				(org.andengine.opengl.c.c.b) regions.get("button_giao_dich"));
		float searchX = searchIcon.g();
		// The action buttons form a grid around the search icon's centre: the left column starts
		// 190 pixels left of it (10 gap plus 180) and the right column 10 to the right; row one is
		// 30 below the icon, row two 20 below joinRoomButton. With centerX 600 the columns start
		// at 410 and 610.
		float centerX = searchIcon.D() * 0.5F + searchX;
		float buttonHeight = tradeRegion.e();
		transactionButton = new TransactionButton(this, centerX - 10.0F - 180.0F,
				searchIcon.h() + searchIcon.E() + 30.0F, buttonHeight, tradeRegion, buttonFont, "", vbo,
				clickListener);
		transactionButton.a(clickListener);
		transactionButton.setTextOffset(labelOffset);
		transactionButton.setLabel(textColor, activity.getString(R.string.social_transaction),
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 140.0F, labelOffset, org.andengine.d.a_2.CENTER),
				40.0F, 0.0F, 0.0F);
		transactionButton.a(false);
		transactionButton.e(false);
		c(transactionButton);
		joinRoomButton = new JoinRoomButton(this, centerX + 10.0F, searchIcon.h() + searchIcon.E() + 30.0F,
				buttonHeight,
				new org.andengine.opengl.c.c.f(socialAtlas, (org.andengine.opengl.c.c.b) regions.get("button_choi_cung"),
						(org.andengine.opengl.c.c.b) regions.get("button_choi_cung_click"),
						(org.andengine.opengl.c.c.b) regions.get("button_choi_cung")),
				buttonFont, "", vbo, clickListener);
		joinRoomButton.a(clickListener);
		joinRoomButton.setTextOffset(labelOffset);
		joinRoomButton.setLabel(textColor, activity.getString(R.string.social_join_room),
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 180.0F, labelOffset, org.andengine.d.a_2.CENTER),
				0.0F, 0.0F, 0.0F);
		joinRoomButton.a(false);
		joinRoomButton.e(false);
		c(joinRoomButton);
		sendMessageButton = new SendMessageButton(this, centerX - 10.0F - 180.0F,
				joinRoomButton.h() + joinRoomButton.E() + 20.0F, buttonHeight,
				new org.andengine.opengl.c.c.f(socialAtlas, (org.andengine.opengl.c.c.b) regions.get("btn_send_msg"),
						(org.andengine.opengl.c.c.b) regions.get("btn_send_msg_click"),
						(org.andengine.opengl.c.c.b) regions.get("btn_send_msg")),
				buttonFont, "", vbo, clickListener);
		sendMessageButton.a(clickListener);
		if (!DisplayState.fullscreen) {
			sendMessageButton.setTextOffset(-10.0F);
		}
		sendMessageButton.setLabel(textColor, activity.getString(R.string.social_send_msg),
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 100.0F, -10.0F, org.andengine.d.a_2.CENTER), 40.0F,
				0.0F, 0.0F);
		sendMessageButton.a(false);
		sendMessageButton.e(false);
		c(sendMessageButton);
		// addFriendButton and removeFriendButton share this slot; setDetailPlayer never gives both
		// true.
		addFriendButton = new AddFriendButton(this, centerX + 10.0F, sendMessageButton.h(), buttonHeight,
				new org.andengine.opengl.c.c.f(socialAtlas, (org.andengine.opengl.c.c.b) regions.get("btn_add_friend"),
						(org.andengine.opengl.c.c.b) regions.get("btn_add_friend_click"),
						(org.andengine.opengl.c.c.b) regions.get("btn_add_friend")),
				buttonFont, "", vbo, clickListener);
		addFriendButton.a(clickListener);
		addFriendButton.setTextOffset(labelOffset);
		addFriendButton.setLabel(textColor, activity.getString(R.string.social_add_friend),
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 140.0F, labelOffset, org.andengine.d.a_2.CENTER),
				30.0F, 0.0F, 0.0F);
		addFriendButton.a(false);
		addFriendButton.e(false);
		c(addFriendButton);
		removeFriendButton = new RemoveFriendButton(this, centerX + 10.0F, sendMessageButton.h(), buttonHeight,
				new org.andengine.opengl.c.c.f(socialAtlas,
						(org.andengine.opengl.c.c.b) regions.get("btn_delete_friend"),
						(org.andengine.opengl.c.c.b) regions.get("btn_delete_friend_click"),
						(org.andengine.opengl.c.c.b) regions.get("btn_delete_friend")),
				buttonFont, "", vbo, clickListener);
		removeFriendButton.a(clickListener);
		removeFriendButton.setTextOffset(labelOffset);
		removeFriendButton.setLabel(textColor, activity.getString(R.string.social_remove_friend),
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 140.0F, labelOffset, org.andengine.d.a_2.CENTER),
				30.0F, 0.0F, 0.0F);
		removeFriendButton.a(false);
		removeFriendButton.e(false);
		c(removeFriendButton);
		// Reuses the transaction region and label; showPlayerInfo sets it for the friend tab and
		// selectTab turns it off when leaving tabs 1 and 2.
		friendActionButton = new FriendTransactionButton(this, 480.0F - buttonHeight + 8.0F, buttonHeight,
				tradeRegion, buttonFont, "", vbo, clickListener);
		friendActionButton.a(clickListener);
		friendActionButton.setTextOffset(labelOffset);
		friendActionButton.setLabel(textColor, activity.getString(R.string.social_transaction),
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, 140.0F, labelOffset, org.andengine.d.a_2.CENTER),
				40.0F, 0.0F, 0.0F);
		friendActionButton.a(false);
		friendActionButton.e(false);
		a((org.andengine.c.c.e) friendActionButton);
		c(friendActionButton);
		// Width is the item_detail_bg region's width plus 30.
		itemDetailPanel = new ItemDetailPanel(
				((org.andengine.opengl.c.c.b) regions.get("item_detail_bg")).d() + 30.0F,
				((org.andengine.opengl.c.c.b) regions.get("item_detail_bg")).e(), activity, this, true, regions,
				bodyFont, vbo);
		itemDetailPanel.a(false);
		c(itemDetailPanel);
		// Two 0.15-second effects with values 1.0 to 0.7 and 0.7 back to 1.0; the second carries
		// ScaleBackListener.
		fadeInEffect = new org.andengine.c.a.t(0.15F, 1.0F, 0.7F);
		fadeOutEffect = new org.andengine.c.a.t(0.15F, 0.7F, 1.0F, new ScaleBackListener(this),
				org.andengine.d.h.a.a.a());
		// Runs last because selectTab and refreshBadges use the widgets built above; currentTab is
		// still 0, so selectTab skips teardown.
		selectTab(1);
		refreshBadges();
		NetworkClient.sendSignalK();
	}

	/**
	 * Undoes createScene and loadResources: clears the player cache, releases the dialogs and the
	 * list, sets the listeners of the search field and buttons to null so they stop pointing back
	 * at this scene, and unloads each atlas. Every field is null-checked, so it can run after a
	 * partial load.
	 */
	public final void unloadResources() {
		playerCache.clearCache();
		if (closeButtonDialog != null) {
			closeButtonDialog.dispose();
		}
		if (removeFriendDialog != null) {
			removeFriendDialog.release();
		}
		if (addFriendDialog != null) {
			addFriendDialog.release();
		}
		if (transactionDialog != null) {
			transactionDialog.release();
		}
		if (requestDialog != null) {
			requestDialog.clearListener();
		}
		if (friendList != null) {
			friendList.release();
		}
		if (searchField != null) {
			searchField.setSubmitListener(null);
			searchField.setTextListener(null);
		}
		if (topButton != null) {
			topButton.a((org.andengine.c.e.d) null);
		}
		if (friendsButton != null) {
			friendsButton.a((org.andengine.c.e.d) null);
		}
		if (mailButton != null) {
			mailButton.a((org.andengine.c.e.d) null);
		}
		if (mailButtonAlt != null) {
			mailButtonAlt.a((org.andengine.c.e.d) null);
		}
		if (searchButton != null) {
			searchButton.a((org.andengine.c.e.d) null);
		}
		if (rankLevelTab != null) {
			rankLevelTab.a((org.andengine.c.e.d) null);
		}
		if (rankWinTab != null) {
			rankWinTab.a((org.andengine.c.e.d) null);
		}
		if (panelTitle != null) {
			panelTitle.a((org.andengine.c.e.d) null);
		}
		if (searchIcon != null) {
			searchIcon.a((org.andengine.c.e.d) null);
		}
		if (transactionButton != null) {
			transactionButton.a((org.andengine.c.e.d) null);
		}
		if (joinRoomButton != null) {
			joinRoomButton.a((org.andengine.c.e.d) null);
		}
		if (sendMessageButton != null) {
			sendMessageButton.a((org.andengine.c.e.d) null);
		}
		if (addFriendButton != null) {
			addFriendButton.a((org.andengine.c.e.d) null);
		}
		if (removeFriendButton != null) {
			removeFriendButton.a((org.andengine.c.e.d) null);
		}
		if (closeButton != null) {
			closeButton.a((org.andengine.c.e.d) null);
		}
		if (bgAtlas != null) {
			bgAtlas.m();
		}
		if (socialAtlas != null) {
			socialAtlas.m();
		}
		if (fontAtlas != null) {
			fontAtlas.m();
		}
		if (titleFontAtlas != null) {
			titleFontAtlas.m();
		}
		if (buttonFontAtlas != null) {
			buttonFontAtlas.m();
		}
		if (closeAtlas != null) {
			closeAtlas.m();
		}
	}

	/**
	 * Applies a network message chosen by message.what; most cases first check isFinishing and
	 * hide the loading overlay. 10 toasts message.obj when non-empty, 19 carries inbox updates, 38
	 * a player detail, 41 a search result, 121 friend updates, 500 leaves for WaitingActivity, 523
	 * a ranking list and 539 a password dialog request. Unknown codes are ignored.
	 */
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10: {
			activity.hideLoading();
			String text = (String) message.obj;
			if (!TextUtils.isEmpty(text)) {
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(activity, text, 1).show();
			}
			break;
		}
		case 19:
			if (!activity.isFinishing()) {
				activity.hideLoading();
				// Badges are refreshed for every inbox message before arg1 picks the update.
				if (activity.isRunning()) {
					refreshBadges();
					switch (message.arg1) {
					case 1: {
						int page = message.arg2;
						// obj must be a Boolean here and in sub-cases 3 and 6, since it is unboxed
						// without a null check.
						loadedPages.put(page, LoadState.LOADED);
						if ((Boolean) message.obj) {
							inboxAdapter.setItems(recordManager.getRecords());
							refreshInbox();
						}
						break;
					}
					case 2:
						if ((Note) message.obj != null) {
							inboxAdapter.setItems(recordManager.getRecords());
							refreshInbox();
						}
						break;
					case 3: {
						// Only rows on the inbox tab whose mail id equals arg2 are updated.
						int mailId = message.arg2;
						if ((Boolean) message.obj && currentTab == 3) {
							int count = friendList.p();
							for (int i = 0; i < count; i++) {
								c_2 child = friendList.b(i);
								if (child instanceof MailItemView) {
									MailItemView item = (MailItemView) child;
									if (item.getMailData().id == mailId) {
										// A row counts as read once its version (unread count) is 0 or less.
										item.setReadState(item.getMailData().version <= 0);
									}
								}
							}
						}
						break;
					}
					case 5:
						if (currentTab == 3) {
							inboxAdapter.setItems(recordManager.getRecords());
							refreshInbox();
						}
						break;
					case 6: {
						// Rebinds every row whose author equals arg2, whichever tab is shown.
						int senderId = message.arg2;
						if ((Boolean) message.obj) {
							int count = friendList.p();
							for (int i = 0; i < count; i++) {
								c_2 child = friendList.b(i);
								if (child instanceof MailItemView) {
									MailItemView item = (MailItemView) child;
									if (item.getMailData().author == senderId) {
										item.bindMail(item.getMailData());
									}
								}
							}
						}
						break;
					}
					case 7:
						// Refreshes only for a non-null obj, a negative arg2 and the inbox tab.
						if ((Integer) message.obj != null && message.arg2 < 0 && currentTab == 3) {
							inboxAdapter.setItems(recordManager.getRecords());
							refreshInbox();
						}
						break;
					case 8:
						if (message.arg2 == 1 && currentTab == 3) {
							inboxAdapter.setItems(recordManager.getRecords());
							refreshInbox();
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		case 38:
			if (!activity.isFinishing()) {
				// Routes the received player's id back through showPlayerDetail.
				PlayerData player = (PlayerData) message.obj;
				if (player != null) {
					showPlayerDetail(player.id);
				}
			}
			break;
		case 41:
			if (!activity.isFinishing()) {
				activity.hideLoading();
				PlayerData player = (PlayerData) message.obj;
				if (player != null) {
					// Id -1 marks a search with no match: the detail player is cleared,
					// search_fail is toasted and the panel cleared.
					if (player.id != -1) {
						setDetailPlayer(player);
						if (currentTab == 5) {
							showPlayerDetail(player.id);
						}
					} else {
						setDetailPlayer(null);
						Toast.makeText(activity, activity.getString(R.string.search_fail), 1).show();
						itemDetailPanel.clear();
					}
				}
				// Same search icon rule as onTabEnter(5), rechecked because detailPlayer may have
				// just changed; the break leaves with the icon set true.
				String keyword = (String) searchField.getLabel().M();
				if (!TextUtils.isEmpty(keyword)
						&& !keyword.equalsIgnoreCase(activity.getString(R.string.search_hint))
						&& (detailPlayer == null || !keyword.equalsIgnoreCase(detailPlayer.name))) {
					searchIcon.e(true);
					break;
				}
				searchIcon.e(false);
			}
			break;
		case 121:
			if (!activity.isFinishing()) {
				activity.hideLoading();
				if (activity.isRunning()) {
					refreshBadges();
					switch (message.arg1) {
					case 1:
						if (friendTask == null) {
							friendTask = new FriendListAdapter(this);
						}
						refreshFriendList();
						if (currentTab == 5 && detailPlayer != null) {
							ArrayList requests = (ArrayList) message.obj;
							if (requests != null) {
								// On the search tab, the buttons are reapplied only when a
								// received request's rank equals the detail player's id; with no
								// match the return leaves handleMessage, which has nothing after
								// the switch anyway.
								Iterator iterator = requests.iterator();
								Ranking request;
								do {
									if (!iterator.hasNext()) {
										return;
									}
									request = (Ranking) iterator.next();
								} while (detailPlayer.id != request.rank);
								setDetailPlayer(detailPlayer);
							}
						}
						break;
					case 3: {
						// arg2 0 toasts the result's message, 1 reloads friends; other values do
						// nothing.
						int resultCode = message.arg2;
						if (resultCode == 0) {
							FriendResult result = (FriendResult) message.obj;
							if (result != null) {
								Toast.makeText(activity, result.message, 1).show();
							}
							break;
						}
						if (resultCode == 1) {
							refreshFriendList();
						}
						break;
					}
					case 4:
					case 5: {
						// obj is dereferenced without a check, so replies with arg1 4 or 5 must
						// carry a FriendResult.
						FriendResult result = (FriendResult) message.obj;
						if (result.success) {
							if (requestDialog != null) {
								requestDialog.hide(this);
							}
							refreshFriendList();
							if (currentTab == 5 && detailPlayer != null && detailPlayer.id == result.userId) {
								setDetailPlayer(detailPlayer);
							}
						}
						break;
					}
					case 6: {
						FriendResult result = (FriendResult) message.obj;
						if (result.success) {
							if (!TextUtils.isEmpty(result.name)) {
								refreshFriendList();
							}
							if (currentTab == 5 && detailPlayer != null && detailPlayer.id == result.userId) {
								setDetailPlayer(detailPlayer);
							}
							if (message.arg2 == 1 && currentTab == 3) {
								inboxAdapter.setItems(recordManager.getRecords());
								refreshInbox();
							}
							// Both remove and delete are called with the same key.
							loadedPages.remove(result.userId);
							loadedPages.delete(result.userId);
						}
						break;
					}
					case 13:
						refreshFriendList();
						break;
					default:
						break;
					}
				}
			}
			break;
		case 500: {
			activity.hideLoading();
			// Opens WaitingActivity with FROM_BOARD_SCREEN set to 1 and finishes this activity;
			// unlike most cases it runs without the isFinishing check.
			Intent intent = new Intent(activity, WaitingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("FROM_BOARD_SCREEN", 1);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
		case 523:
			if (!activity.isFinishing()) {
				activity.hideLoading();
				int type = message.arg1;
				// Each type byte sets its own load state and fills its own adapter, creating it on
				// the first reply; onTabEnter uses the same pairs. An unknown type only hides the
				// overlay.
				if (type == 4) {
					winLoadState = LoadState.LOADED;
					ArrayList list = (ArrayList) message.obj;
					if (winList == null) {
						winList = new RankListAdapter(this, (byte) 4, list);
					} else {
						winList.setItems(list);
					}
				} else if (type == 3) {
					goldLoadState = LoadState.LOADED;
					ArrayList list = (ArrayList) message.obj;
					if (daList == null) {
						daList = new RankListAdapter(this, (byte) 3, list);
					} else {
						daList.setItems(list);
					}
				} else if (type == 0) {
					levelLoadState = LoadState.LOADED;
					ArrayList list = (ArrayList) message.obj;
					if (goldList == null) {
						goldList = new RankListAdapter(this, (byte) 0, list);
					} else {
						goldList.setItems(list);
					}
				} else if (type == 2) {
					daLoadState = LoadState.LOADED;
					ArrayList list = (ArrayList) message.obj;
					if (levelList == null) {
						levelList = new RankListAdapter(this, (byte) 2, list);
					} else {
						levelList.setItems(list);
					}
				}
				// Re-entering tab 2 sends no new request for a LOADED sub-tab and instead posts a
				// RoomRefresher with its adapter; if the shown sub-tab is still LOADING, nothing
				// more happens.
				if (currentTab == 2) {
					onTabEnter(2);
				}
			}
			break;
		case 539:
			if (!activity.isFinishing()) {
				// The args are stored before obj is read, so they are kept even when no dialog
				// opens. obj must be a non-null Integer; only 1 opens the dialog.
				pendingArg1 = message.arg1;
				pendingArg2 = message.arg2;
				if (((Integer) message.obj).intValue() == 1) {
					if (transactionDialog == null) {
						transactionDialog = new PasswordDialog(activity, this, titleFont, dialogBgRegion,
								(org.andengine.opengl.c.c.b) regions.get("dialog_title"),
								(org.andengine.opengl.c.c.b) regions.get("button"),
								(org.andengine.opengl.c.c.b) regions.get("button_click"),
								(org.andengine.opengl.c.c.b) regions.get("i_thanh_ngan_cach"));
						transactionDialog.setActionListener(confirmListener);
						transactionDialog.setTextListener(tabListener);
					}
					activity.hideLoading();
					transactionDialog.show(this);
					break;
				}
				activity.hideLoading();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Closes in priority order: the first of the transaction, add-friend and remove-friend dialogs
	 * whose c() returns true is hidden; only when none does is the activity finished and
	 * MenuActivity started.
	 */
	public final void onCloseClicked() {
		if (transactionDialog != null && transactionDialog.c()) {
			transactionDialog.hide(this);
		} else if (addFriendDialog != null && addFriendDialog.c()) {
			addFriendDialog.hide(this);
		} else if (removeFriendDialog != null && removeFriendDialog.c()) {
			removeFriendDialog.hide(this);
		} else {
			activity.finish();
			Intent intent = new Intent(activity, MenuActivity.class);
			activity.startActivity(intent);
		}
	}
}
