/*
 * Builds and runs the settings dialog. The constructor loads the settings atlas and its named
 * regions and creates every control, but attaches the account controls only when the player is
 * logged in. Four pages are tracked in page, and hidePage and showPage toggle and touch-register
 * only that page's controls, so page must be set before either call. refreshLabels reapplies
 * toggle states and localized text from prefs. From the main page, hide closes the dialog and
 * calls sceneCallback if the language changed since show; from a sub-page, it returns to the main
 * page.
 */
package vn.me.magestrike.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.LoginActivity;
import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.policy.InputListener;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;

public final class SettingsScene extends BaseDialog {
	/**
	 * Called from hide when the language differs from the snapshot taken in show. Set to null by
	 * release.
	 */
	private DoneCallback               sceneCallback;
	/**
	 * Holds the language string read in show, not an account; hide compares it with the current
	 * language.
	 */
	private String                     savedAccount;
	/**
	 * Stays -1 while the constructor runs. hidePage, showPage and refreshLabels all act on
	 * whatever value this holds when they are called.
	 */
	int                                page; //0 = Main, 1 = feedback, 2 = change password, 3 = sign out
	private a_2             texture;
	private org.andengine.opengl.c.a.a.a_2             settingsAtlas;
	/**
	 * Maps region names from settings.txt to atlas regions. If reading that file fails, the
	 * exception is only printed and this stays null, so the first lookup in the constructor
	 * throws.
	 */
	private HashMap<String, org.andengine.opengl.c.c.b> textureMap;
	/**
	 * Computed once in the constructor. It fixes the toggle column's x, decides which controls are
	 * attached, and decides whether showPage enables update and rename.
	 */
	private boolean                                  isLoggedIn;
	/**
	 * Field initializers run right after the super call, so this listener exists before the
	 * constructor body creates the toggles.
	 */
	private ToggleListener toggleListener = new SettingsClickListener(this);

	ToggleButton2 musicButton;
	ToggleButton2 vibrateButton;
	ToggleButton2 inviteButton;
	ToggleButton2 chatSocialButton;
	ToggleButton2 languageButton;
	TextButton    updateButton;
	TextButton    renameButton;
	TextButton feedbackButton;
	TextButton callButton;
	TextButton mailButton;

	EditableText passwordField;
	EditableText  newPasswordField;
	EditableText  renewPasswordField;
	TextButton  signOutButton;
	
	/**
	 * Set only at the end of the constructor. Until then refreshLabels, hidePage, showPage and
	 * hide do nothing.
	 */
	private boolean                                  initialized;
	BaseGameActivity activity;
	Settings         prefs;

	public SettingsScene(BaseGameActivity activity, org.andengine.c.c.b dim, a_2 texture2, String uri,
	        org.andengine.opengl.c.c.b tlDeco, org.andengine.opengl.c.c.b trDeco, org.andengine.opengl.c.c.b blDeco,
	        org.andengine.opengl.c.c.b brDeco, DoneCallback sceneCallback) {
		super(88, 624, 434, activity, dim, texture2, uri, tlDeco, trDeco, blDeco, brDeco);
		this.activity = activity;
		this.sceneCallback = sceneCallback;
		page = -1;
		this.texture = texture2;
		prefs = Settings.getInstance(activity);
		NetworkClient.getInstance(activity);
		// Logged in means connected, with a profile whose id is positive. signOut sets the id to
		// -1, so a dialog built after that is logged out.
		isLoggedIn = NetworkClient.isConnected() && Session.profile != null && Session.profile.id > 0;
		org.andengine.opengl.c.a.a.b.a("gfx/");
		// The PNG's width and height are read first so the atlas below is created exactly that
		// size.
		BitmapFactory.Options options = AppUtils.readImageOptions(activity, "gfx/settings/settings.png");
		settingsAtlas = new org.andengine.opengl.c.a.a.a_2(activity.i(), options.outWidth, options.outHeight);
		org.andengine.opengl.c.a.a.b.a(settingsAtlas, activity, "settings/settings.png", 0);
		try {
			textureMap = AppUtils.loadFontMap(settingsAtlas, activity.getAssets().open("gfx/settings/settings.txt"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		settingsAtlas.f();
		org.andengine.opengl.d.e engine = activity.h();
		// Each 0..255 color component is divided by 255 to give the 0..1 floats the color takes;
		// this tint is shared by most controls.
		org.andengine.d.d.a tint = new org.andengine.d.d.a(246f / 255f, 246f / 255f, 185f / 255f);
		float x;
		// Logged out, the toggle column is centered on an 800-wide layout. For example, a 200-wide
		// i_button_huy region gives x = (800 - 200) / 2 = 300.
		if (isLoggedIn) {
			x = 180;
		} else {
			x = (800 - textureMap.get("i_button_huy").d()) / 2;
		}

		buttonPanel.a(false);
		musicButton = new ToggleButton2(x, 130, new org.andengine.opengl.c.c.f(settingsAtlas, textureMap.get("i_button_huy"), textureMap.get("i_button_xac_nhan")),
		        this.texture, "", 10, engine, toggleListener);
		musicButton.a(tint);
		c(musicButton);

		// Each toggle is stacked 8 below the previous button's h() plus E().
		vibrateButton = new ToggleButton2(x, musicButton.h() + musicButton.E() + 8, new org.andengine.opengl.c.c.f(settingsAtlas,
		        textureMap.get("i_button_huy"), textureMap.get("i_button_xac_nhan")), this.texture, "", 10, engine, toggleListener);
		vibrateButton.a(tint);
		c(vibrateButton);

		inviteButton = new ToggleButton2(x, vibrateButton.h() + vibrateButton.E() + 8, new org.andengine.opengl.c.c.f(settingsAtlas,
		        textureMap.get("i_button_huy"), textureMap.get("i_button_xac_nhan")), this.texture, "", 20, engine, toggleListener);
		inviteButton.a(tint);
		c(inviteButton);
		
		chatSocialButton = new ToggleButton2(x, inviteButton.h() + inviteButton.E() + 8, new org.andengine.opengl.c.c.f(settingsAtlas,
		        textureMap.get("i_button_huy"), textureMap.get("i_button_xac_nhan")), this.texture, "", 20, engine, toggleListener);
		chatSocialButton.a(tint);
		c(chatSocialButton);
		
		languageButton = new ToggleButton2(x, chatSocialButton.h() + chatSocialButton.E() + 8, new org.andengine.opengl.c.c.f(settingsAtlas,
                textureMap.get("i_button_tieng_anh"), textureMap.get("i_button_tieng_viet")), this.texture, "", 10, engine,
                toggleListener);
		languageButton.a(tint);
		c(languageButton);

		// Update and rename are created here but attached only when logged in.
		updateButton = new TextButton(492f, 177f, new org.andengine.opengl.c.c.f(settingsAtlas, textureMap.get("button_cap_nhat_ban"), textureMap
		        .get("button_cap_nhat_ban_click")), this.texture, "", 15, engine);
		updateButton.a(tint);
		updateButton.a(buttonListener);

		renameButton = new TextButton(492f, 250f, new org.andengine.opengl.c.c.f(settingsAtlas, textureMap.get("i_button_doi_ten_phong"), textureMap
		        .get("button_cap_nhat_ban_click")), this.texture, "", 15, engine);
		renameButton.a(tint);
		renameButton.a(buttonListener);
		
		org.andengine.opengl.c.c.c feedbackRegion = new org.andengine.opengl.c.c.f(settingsAtlas, textureMap.get("i_button_gop_y"), textureMap.get("i_button_gop_y_click"));
		// Outside fullscreen this widens the button by 50 and moves it left by 50, so its right
		// edge stays at backgroundFrame.g() + D(). For example, a 120-wide region gives a width of
		// 170 starting 170 left of that edge.
		float fivePx = !DisplayState.fullscreen ? 50 : 0;
		feedbackButton = new TextButton(backgroundFrame.g() + backgroundFrame.D() - feedbackRegion.d()
				- fivePx, backgroundFrame.h() + backgroundFrame.E() - 30 - feedbackRegion.e(), feedbackRegion.d() + fivePx, feedbackRegion.e(), feedbackRegion,
				this.texture, "", 10, engine, buttonListener);
		if(DisplayState.fullscreen) {
			feedbackButton.m(0.8f);
		}
		feedbackButton.a(tint);
		feedbackButton.a(buttonListener);
		c(feedbackButton);
		
		//Feedback section
		org.andengine.opengl.c.c.f callRegion = new org.andengine.opengl.c.c.f(settingsAtlas, textureMap.get("i_icon_call"), textureMap.get("i_icon_call_click"));
		// Both feedback icons are always attached, but only page 1 shows them and registers them
		// for touch.
		callButton = new TextButton(255, 176, callRegion, this.texture, "", 10, engine);
		callButton.a(confirmText.o());
		callButton.a(buttonListener);
		c(callButton);
		
		org.andengine.opengl.c.c.f mailRegion = new org.andengine.opengl.c.c.f(settingsAtlas, textureMap.get("i_icon_send_mail"), textureMap.get("i_icon_send_mail_click"));
		mailButton = new TextButton(451, 176, mailRegion, this.texture, "", 10, engine);
		mailButton.a(confirmText.o());
		mailButton.a(buttonListener);
		c(mailButton);
		
		//Change password
		org.andengine.opengl.c.c.b fieldBg = textureMap.get("friend_bg");
		// Each field is centered on the 800-wide layout with the friend_bg size and placed 10
		// below the field above it; input is capped at 15 characters.
		passwordField = EditableText.create((800 - fieldBg.d()) *0.5f, 160, fieldBg.d(), fieldBg.e(), activity, this.texture);
		passwordField.setMaxLength(15);
		passwordField.setLines(128);
		passwordField.setTitle(context.getString(R.string.login_pass));
		// The label is also the starting text. refreshLabels puts it back whenever the field's
		// pending text is empty.
		passwordField.setText(context.getString(R.string.login_pass), false);
		passwordField.setTextStyle(tint);
		passwordField.setTextListener(new PasswordWatcherOld(this));
		org.andengine.c.e.f nameBg = new org.andengine.c.e.f(0, 0, fieldBg, engine);
		passwordField.c(nameBg);
		
		newPasswordField = EditableText.create((800 - fieldBg.d()) *0.5f, passwordField.h() + passwordField.E() + 10, fieldBg.d(), fieldBg.e(), activity, this.texture);
		newPasswordField.setMaxLength(15);
		newPasswordField.setLines(128);
		newPasswordField.setTitle(context.getString(R.string.login_new_pass));
		newPasswordField.setText(context.getString(R.string.login_new_pass), false);
		newPasswordField.setTextStyle(tint);
		newPasswordField.setTextListener(new PasswordWatcherNew(this)); 
		org.andengine.c.e.f nameBg2 = new org.andengine.c.e.f(0, 0, fieldBg, engine);
		newPasswordField.c(nameBg2);
		
		renewPasswordField = EditableText.create((800 - fieldBg.d()) *0.5f, newPasswordField.h() + newPasswordField.E() + 10, fieldBg.d(), fieldBg.e(), activity, this.texture);
		renewPasswordField.setMaxLength(15);
		renewPasswordField.setLines(128);
		renewPasswordField.setTitle(context.getString(R.string.login_renew_pass));
		renewPasswordField.setText(context.getString(R.string.login_renew_pass), false);
		renewPasswordField.setTextStyle(tint);
		renewPasswordField.setTextListener(new PasswordWatcherRenew(this)); 
		org.andengine.c.e.f nameBg3 = new org.andengine.c.e.f(0, 0, fieldBg, engine);
		renewPasswordField.c(nameBg3);
		
		//Confirm button for the change password and sign out pages
		org.andengine.opengl.c.c.f signOutRegion = new org.andengine.opengl.c.c.f(settingsAtlas, textureMap.get("i_button_doi_ten_phong"), textureMap.get("button_cap_nhat_ban_click"));
		// One button serves as the confirm control for both page 2 and page 3, placed at the
		// button panel's g() and h() and labeled with dialog_ok.
		signOutButton = new TextButton(buttonPanel.g(), buttonPanel.h(), signOutRegion, this.texture, activity.getString(R.string.dialog_ok), 5, engine);
		signOutButton.a(tint);
		signOutButton.a(buttonListener);
		
		
		// Logged-out players never get the account controls attached, even though they are
		// created.
		if (isLoggedIn) {
			c(updateButton);
			c(renameButton);
			c(passwordField);
			c(newPasswordField);
			c(renewPasswordField);
			c(signOutButton);
		}
		// initialized must be true first, or refreshLabels and the page calls below return at
		// once. Each hidePage acts on the page set just before it, so pages 2, 1 and 3 are hidden,
		// then page 0 is shown.
		initialized = true;
		refreshLabels();
		page = 2;
		hidePage();
		page = 1;
		hidePage();
		page = 3;
		hidePage();
		page = 0;
		showPage();
	}
	
	/**
	 * Reapplies every toggle state and text label from prefs, then sets the title for the current
	 * page. It is called after construction and after each language toggle.
	 */
	final void refreshLabels() {
		if (initialized) {
			musicButton.e(prefs.isSoundEnabled());
			vibrateButton.e(prefs.isVibrateEnabled());
			inviteButton.e(prefs.isInviteEnabled());
			chatSocialButton.e(prefs.isChatSocialEnabled());
			languageButton.e(prefs.isVietnamese());
			// The rename button carries the sign-out label and the update button carries the
			// change-password label.
			renameButton.a(context.getString(R.string.settings_signout));
			updateButton.a(context.getString(R.string.settings_change_pass));
			
			feedbackButton.a(context.getString(R.string.feedback_tile_short));
			if (prefs.isVietnamese()) {
				musicButton.a(context.getString(R.string.music), 84);
				vibrateButton.a(context.getString(R.string.vibrate), 84);
				inviteButton.a(context.getString(R.string.invite_setting), 84);
				chatSocialButton.a(context.getString(R.string.chat_social_setting), 84);
				// Each language branch labels the language button with the string for the other
				// language.
				languageButton.a(context.getString(R.string.language_en_setting), 84);
			} else {
				musicButton.a(context.getString(R.string.music_en), 84);
				vibrateButton.a(context.getString(R.string.vibrate_en), 84);
				inviteButton.a(context.getString(R.string.invite_setting_en), 84);
				chatSocialButton.a(context.getString(R.string.chat_social_setting_en), 84);
				languageButton.a(context.getString(R.string.language_vn_setting), 84);
			}
			if (prefs.isVietnamese()) {
				callButton.a(context.getString(R.string.feedback_call), textureMap.get("i_icon_call").e() + 35);
				mailButton.a(context.getString(R.string.feedback_mail), textureMap.get("i_icon_send_mail").e() + 35);
			} else {
				callButton.a(context.getString(R.string.feedback_call_en), textureMap.get("i_icon_call").e() + 35);
				mailButton.a(context.getString(R.string.feedback_mail_en), textureMap.get("i_icon_send_mail").e() + 35);
			}
			passwordField.setTitle(context.getString(R.string.login_pass));
			// The placeholder is restored only when nothing is pending, so typed input survives a
			// language change.
			if (TextUtils.isEmpty(passwordField.getPendingText())) passwordField.setText(context.getString(R.string.login_pass), false);
			
			newPasswordField.setTitle(context.getString(R.string.login_new_pass));
			if (TextUtils.isEmpty(newPasswordField.getPendingText())) newPasswordField.setText(context.getString(R.string.login_new_pass), false);

			renewPasswordField.setTitle(context.getString(R.string.login_renew_pass));
			if (TextUtils.isEmpty(renewPasswordField.getPendingText())) renewPasswordField.setText(context.getString(R.string.login_renew_pass), false);
			
			confirmText.a(context.getString(R.string.signout_confirm));

			// Page 2 is change password, 1 is feedback and 3 is sign out. Any other value,
			// including 0, gets the main title in the current language.
			if (page == 2) {
				setTitle(context.getString(R.string.settings_change_pass_title), 1.2f);
			} else if (page == 1) {
				if(prefs.isVietnamese()) setTitle(context.getString(R.string.feedback_tile), 1.2f);
				else setTitle(context.getString(R.string.feedback_tile_en), 1.2f);
			}
			else if (page == 3){
				setTitle(context.getString(R.string.settings_signout), 1.2f);
			}
			else {
				if(prefs.isVietnamese()) setTitle(context.getString(R.string.settings_scene_title_vn), 1.2f);
				else setTitle(context.getString(R.string.settings_scene_title_en), 1.2f);
			}
			
		}
	}
	
	/**
	 * Hides the current page's controls and removes them from touchScene so hidden controls take
	 * no touches. Any page other than 1, 2 or 3 takes the main-page branch.
	 */
	final void hidePage() {
		if (initialized) {
			if (page == 1) {
				callButton.a(false);
				mailButton.a(false);
				touchScene.b((org.andengine.c.c.e) callButton);
				touchScene.b((org.andengine.c.c.e) mailButton);

			} else if (page == 2) {
				passwordField.a(false);
				newPasswordField.a(false);
				renewPasswordField.a(false);
				signOutButton.a(false);
				touchScene.b((org.andengine.c.c.e) passwordField);
				touchScene.b((org.andengine.c.c.e) newPasswordField);
				touchScene.b((org.andengine.c.c.e) renewPasswordField);
				touchScene.b((org.andengine.c.c.e) signOutButton);
			} else if(page == 3){
				// The sign-out page hides only the confirm text and the shared confirm button,
				// leaving the change-password fields untouched.
				confirmText.a(false);
				signOutButton.a(false);
				touchScene.b((org.andengine.c.c.e) signOutButton);
			} else {
				musicButton.a(false);
				vibrateButton.a(false);
				inviteButton.a(false);
				chatSocialButton.a(false);
				languageButton.a(false);
				updateButton.a(false);
				renameButton.a(false);
				feedbackButton.a(false);
				touchScene.b((org.andengine.c.c.e) musicButton);
				touchScene.b((org.andengine.c.c.e) vibrateButton);
				touchScene.b((org.andengine.c.c.e) inviteButton);
				touchScene.b((org.andengine.c.c.e) chatSocialButton);
				touchScene.b((org.andengine.c.c.e) languageButton);
				touchScene.b((org.andengine.c.c.e) updateButton);
				touchScene.b((org.andengine.c.c.e) renameButton);
				touchScene.b((org.andengine.c.c.e) feedbackButton);
			}
		}
	}

	/**
	 * Mirrors hidePage for the current page: shows and touch-registers its controls, then sets the
	 * page title in the current language.
	 */
	final void showPage() {
		if (initialized) {

			if (page == 1) {
				callButton.a(true);
				mailButton.a(true);
				touchScene.a((org.andengine.c.c.e) callButton);
				touchScene.a((org.andengine.c.c.e) mailButton);
				
				if(prefs.isVietnamese()) setTitle(context.getString(R.string.feedback_tile), 1.2f);
				else setTitle(context.getString(R.string.feedback_tile_en), 1.2f);
			} else if (page == 2) {
				passwordField.a(true);
				newPasswordField.a(true);
				renewPasswordField.a(true);
				signOutButton.a(true);
				touchScene.a((org.andengine.c.c.e) passwordField);
				touchScene.a((org.andengine.c.c.e) newPasswordField);
				touchScene.a((org.andengine.c.c.e) renewPasswordField);
				touchScene.a((org.andengine.c.c.e) signOutButton);
				setTitle(context.getString(R.string.settings_change_pass_title), 1.2f);
			} else if (page == 3){
				confirmText.a(true);
				signOutButton.a(true);
				touchScene.a((org.andengine.c.c.e) signOutButton);
				setTitle(context.getString(R.string.settings_signout), 1.2f);
			} else {
				musicButton.a(true);
				vibrateButton.a(true);
				inviteButton.a(true);
				chatSocialButton.a(true);
				languageButton.a(true);
				feedbackButton.a(true);
				touchScene.a((org.andengine.c.c.e) musicButton);
				touchScene.a((org.andengine.c.c.e) vibrateButton);
				touchScene.a((org.andengine.c.c.e) inviteButton);
				touchScene.a((org.andengine.c.c.e) chatSocialButton);
				touchScene.a((org.andengine.c.c.e) languageButton);
				touchScene.a((org.andengine.c.c.e) feedbackButton);
				// Update and rename are registered and shown only when logged in; otherwise they
				// are kept hidden, since they were never attached.
				if (isLoggedIn) {
					touchScene.a((org.andengine.c.c.e) updateButton);
					touchScene.a((org.andengine.c.c.e) renameButton);
					updateButton.a(true);
					renameButton.a(true);
				} else {
					updateButton.a(false);
					renameButton.a(false);
				}
				if(prefs.isVietnamese()) setTitle(context.getString(R.string.settings_scene_title_vn), 1.2f);
				else setTitle(context.getString(R.string.settings_scene_title_en), 1.2f);
			}
		}
	}

	// Replaces every character of the text with an asterisk
	static String maskPassword(String text) {
		String starString = "";
		// Only the length is kept: "abc" gives "***" and "" gives "". A null text throws at
		// text.length().
		for(int i=0;i<text.length();++i) {
			starString += "*";
		}
		return starString;
	}

	void runUiTask() {
		// Runs FeedbackMailTask on the UI thread; runOnUiThread posts the task when called from
		// another thread.
		activity.runOnUiThread(new FeedbackMailTask(this));
	}

	// Leaves the current game, clears the stored login and returns to the login screen
	void signOut() {
		PlayerState state = PlayerState.getInstance();
		NetworkClient.getInstance(context);
		// The room is left when the board id (wins) or the room id (losses) is non-zero and the
		// client is connected.
		if ((state.wins != 0 || state.losses != 0) && NetworkClient.isConnected()) {
			NetworkClient.sendIdPairReset(state.wins, state.losses);
		}
		// The flush is sent only while connected, after any room reset above.
		if (NetworkClient.isConnected()) {
			NetworkClient.sendFlush();
		}
		if (Session.profile != null) {
			// An id of -1 fails the id > 0 check, so a new SettingsScene starts logged out.
			Session.profile.id = -1;
		}
		// Clearing the remembered password keeps the login screen from reusing it.
		prefs.clearRememberedPassword();
		activity.finish();
		Intent intent = new Intent(activity, LoginActivity.class);
		// CLEAR_TOP removes the activities above an existing LoginActivity in the task, so the
		// player lands on a single login screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("request_action", 2);
		activity.startActivity(intent);
	}

	// Checks the password fields and sends the change request; returns true when the input was valid
	boolean changePassword() {
		boolean valid = false;
		String curPass = passwordField.getPendingText();
		String newPass = newPasswordField.getPendingText();
		String repeatPass = renewPasswordField.getPendingText();
		// All three fields must be non-empty; otherwise the missing-input toast is posted and
		// false is returned.
		if (!TextUtils.isEmpty(curPass) && !TextUtils.isEmpty(newPass) && !TextUtils.isEmpty(repeatPass)) {
			// On a mismatch, the mismatch toast is posted and nothing is sent. For example,
			// "abc12" and "abc13" differ, so the result is false.
			if (!newPass.equals(repeatPass)) {
				activity.runOnUiThread(new PasswordMismatchToast(this));
			} else {
				NetworkClient.getInstance(context);
				if (NetworkClient.isConnected()) {
					NetworkClient.sendCredentials(curPass, newPass);
				}
				// This reports only that the input passed the checks. It is true even when not
				// connected and no request was sent.
				valid = true;
			}
		} else {
			activity.runOnUiThread(new PasswordMissingToast(this));
		}
		return valid;
	}

	@Override
	public final void release() {
		super.release();
		if(passwordField != null) {
			passwordField.setSubmitListener(null);
			passwordField.setTextListener(null);
		}
		if(newPasswordField != null) {
			newPasswordField.setSubmitListener(null);
			newPasswordField.setTextListener(null);
		}
		if(renewPasswordField != null) {
			renewPasswordField.setSubmitListener(null);
			renewPasswordField.setTextListener(null);
		}
		// With the callback cleared, a later hide will not call it.
		sceneCallback = null;
	}
	
	@Override
	public final synchronized void hide(org.andengine.c.c.b parentScene) {
		try {
			if (initialized) {
				// The current page is hidden before branching. Closing from the main page
				// therefore unregisters the main controls, and a sub-page is cleared before the
				// main page is shown.
				hidePage();
				if(page == 0) {
				NetworkClient client = NetworkClient.getInstance(context);
				
					//Check if should update language settings
					if(!prefs.getLanguage().equals(savedAccount)) {
						if(NetworkClient.isConnected())
							client.sendClientKey();
						if(sceneCallback != null) {
							DoneCallback callback = sceneCallback;
							prefs.getLanguage();
							callback.onDone();
						}
					}
				
				c(true);
				a(false);
				parentScene.b((org.andengine.c.c.e) this);
				}
				else if(page == 2 || page == 1 || page == 3){		
					page = 0;
					showPage();					
				}
			}
		} catch (Exception x) {
			x.printStackTrace();
		}

	}

	/**
	 * Gives all three password fields the same submit listener, skipping any that do not exist.
	 */
	public final void setPasswordWatcher(SubmitListener guiData) {
		if(passwordField != null) passwordField.setSubmitListener(guiData);
		if(newPasswordField != null) newPasswordField.setSubmitListener(guiData);
		if(renewPasswordField != null) renewPasswordField.setSubmitListener(guiData);
	}

	/**
	 * Returns true for the two handled codes, 100 and 11, and false for anything else so the
	 * caller can pass the message on.
	 */
	public final boolean onServerMessage(Message msg) {
		switch (msg.what) {
			case 100:
				String text = (String)msg.obj;
				// When arg1 is 1, all three fields are reset to their placeholder labels. A
				// non-empty text is then shown as a long toast whatever arg1 is.
				if(msg.arg1 == 1) {
					passwordField.setText(context.getString(R.string.login_pass), false);
					newPasswordField.setText(context.getString(R.string.login_new_pass), false);
					renewPasswordField.setText(context.getString(R.string.login_renew_pass), false);
				}
				if(!TextUtils.isEmpty(text)) {
					Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
					toast.show();
				}
				return true;
			case 11:
				// Session.profile must be non-null here. The notice shows only when arg1 equals
				// the player's own id.
				if(msg.arg1 == Session.profile.id) {
					Toast toast = Toast.makeText(context, R.string.kick_out_room, Toast.LENGTH_LONG);
					toast.show();
				}
				return true;
		}
		return false;
		
	}

	@Override
	public final synchronized void show(org.andengine.c.c.b parentScene) {
		try {
			// The dialog is detached from the parent scene before being attached again, so
			// repeated shows attach it once.
			c(false);
			a(true);
			parentScene.b((org.andengine.c.c.e) this);
			parentScene.a((org.andengine.c.c.e) this);
			// Snapshot compared in hide to detect a language change made while the dialog was
			// open.
			savedAccount = prefs.getLanguage();
			if (initialized) {
				// Shows whichever page is current; hide leaves page at 0 on both of its paths.
				showPage();
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
	}
	
	/**
	 * Although declared last, this initializer runs with the other field initializers right after
	 * the super call, before the constructor uses buttonListener.
	 */
	private org.andengine.c.e.d buttonListener = new MenuClickListener(this);
}
