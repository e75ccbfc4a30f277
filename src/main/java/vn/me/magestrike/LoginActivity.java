/*
 * Runs the login and registration screen. m() loads the login texture atlas, its name-to-region
 * map and a font, and n() builds the scene from them: two tab buttons, three input slots, mirrored
 * text labels, a settings button and a mode-switch button. The Android EditText fields hold the
 * real input; they are bound in k(), and text watchers keep the scene labels in step with them
 * through updateLabels. The shared field `mode` picks which fields validateInput and updateLabels
 * read. Login stores the credentials in Session and starts ServerConnectThread. Registration
 * checks that the two passwords match and then starts LoginWorkerThread.
 */
package vn.me.magestrike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.c.b.a;
import org.andengine.c.c.d;
import org.andengine.c.e.f;
import org.andengine.c.f.e;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.inventory.Limits;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.net.Client;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.ui.ButtonClickListener;
import vn.me.magestrike.ui.ButtonState;
import vn.me.magestrike.ui.IconSprite;
import vn.me.magestrike.ui.SettingsScene;
import vn.me.magestrike.ui.ToggleButton;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.util.AppUtils;

public class LoginActivity extends ISimpleLayoutGameActivity
        implements org.andengine.c.c.d {

    /**
     * Dialog ids handled by onCreateDialog, which also handles the raw ids 9 and 4;
     * onPrepareDialog matches 10, the same value as DIALOG_ERROR.
     */
    private static final int DIALOG_ERROR = 10;
    private static final int DIALOG_UPDATE = 11;
    private static final int DIALOG_LOGIN_FAILED = 12;
    private static final int DIALOG_ACTIVE = 13;

    /**
     * Values held by `mode`; switchMode's cases 1 and 2 and the message it sends to uiHandler use
     * these same numbers.
     */
    private static final int MODE_LOGIN = 1;
    private static final int MODE_REGISTER = 2;

    org.andengine.c.f.a_2 loginLabel;
    org.andengine.c.f.a_2 registerLabel;

    org.andengine.c.f.a_2 nameLabel;
    org.andengine.c.f.a_2 passLabel;
    org.andengine.c.f.a_2 repassLabel;
    /**
     * Unlike the other three field labels this is a plain label rather than a TruncatedText, and
     * its width is set to the full 800 in n().
     */
    org.andengine.c.f.a_2 hintLabel;

    org.andengine.opengl.a.a_2 font;

    org.andengine.c.c.b scene;

    org.andengine.c.a_2 menuLayer;

    f loginTab;
    f registerTab;

    private f leftPanel;
    private f rightPanel;

    private ToggleButton settingsButton;
    private ToggleButton modeSwitch;

    private b loginEngRegion;
    private b loginEngDownRegion;
    private b signInRegion;
    private b signInClickRegion;
    private b settingsButtonRegion;

    private b settingsButtonPressRegion;
    private b registerButtonRegion;
    private b signInButtonRegion;
    private b loginTextFrameRegion;
    private b paperRegion;

    private f slotOne;
    private f slotTwo;
    f slotThree;
    /**
     * Read only when DIALOG_UPDATE is created: index 0 is the message and index 1 the URL, and an
     * empty entry falls back to a default. It must be non-null with at least two entries before
     * that dialog is requested.
     */
    String[] updateUrls;
    /**
     * Maps region names from the atlas description files to regions; m() creates it and
     * showSettingsDialog adds to it. A lookup of an absent name yields null, which the casts pass
     * straight on to the sprites.
     */
    HashMap textures;
    org.andengine.opengl.c.a.a.a_2 loginAtlas;

    IconSprite engButtonStates;
    IconSprite engDownButtonStates;

    org.andengine.opengl.c.a.a.a_2 dialogAtlas;

    CardItem cardItem;

    /**
     * Shown by the DIALOG_ERROR dialog; onPrepareDialog re-applies it because Android reuses a
     * dialog once it has been created.
     */
    String dialogMessage;

    int mode = MODE_LOGIN;

    /**
     * True unless the launch intent carried request_action 2, or disableAutoLogin has run since.
     */
    boolean autoLogin;

    SharedPreferences prefs;

    /**
     * False only while the FIRST preference has never been written, and that is the only case in
     * which n() adds dimOverlay.
     */
    boolean firstRun;
    a dimOverlay;

    InputMethodManager inputMethodManager;
    LinearLayout loginFrame;
    LinearLayout registerFrame;
    EditText loginUserName;
    EditText loginPass;
    EditText registerUserName;
    EditText registerPass;
    EditText registerRePass;

    boolean resumed = false;

    /**
     * Created lazily, once, by showSettingsDialog; the back key hides it and onDestroy releases
     * it.
     */
    SettingsScene messageDialog2;

    @Override
    public final boolean a(org.andengine.input.a.a_2 event) {
        // Whenever the scene passes an event here, either toggle button still in its pressed state
        // is put back to NORMAL; the return value does not depend on that.
        if (settingsButton.isPressed()) {
            settingsButton.setState(ButtonState.NORMAL);
        }

        if (modeSwitch.isPressed()) {
            modeSwitch.setState(ButtonState.NORMAL);
        }

        return false;
    }

    static void setRegisterMode(LoginActivity activity) {
        // Sets only the field; the button images and label alignment change only through
        // switchMode.
        activity.mode = MODE_REGISTER;
    }

    static boolean disableAutoLogin(LoginActivity activity) {
        activity.autoLogin = false;
        // Always returns false, so a caller can return its result as is.
        return false;
    }

    /**
     * Validates the user input and displays possible validation errors.
     *
     * @return true if the input is valid, false otherwise.
     */
    final boolean validateInput() {
        // Stays false unless every check for the current mode passes. Only the first failing check
        // posts a toast.
        boolean returnValue = false;

        if (mode == MODE_LOGIN) {
            // The username is trimmed before the emptiness test, so "  " fails. The login password
            // is tested only by length, so a password of spaces passes.
            if (TextUtils.isEmpty(loginUserName.getText().toString().trim())) {
                runOnUiThread(new ShowUsernameInvalidToast(this));
            } else if (loginPass.getText().length() == 0) {
                // Toasts are posted with runOnUiThread, so validation can be called from a non-UI
                // thread.
                runOnUiThread(new ShowPasswordMissingToast(this));
            } else {
                returnValue = true;
            }
        } else {
            if (TextUtils.isEmpty(registerUserName.getText().toString().trim())) {
                runOnUiThread(new ShowUsernameInvalidToastAgain(this));
            } else {
                String pass = registerPass.getText().toString();
                String retype = registerRePass.getText().toString();

                // Whether the two passwords match is not checked here; register does that after
                // this returns true.
                if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(retype)) {
                    runOnUiThread(new ShowPasswordMissingToastAgain(this));
                } else {
                    returnValue = true;
                }
            }
        }

        return returnValue;
    }

    /**
     * Copies the registration credentials into the login fields and logs in.
     */
    static void loginWithRegisteredAccount(LoginActivity activity) {
        // setText with a String copies the text, so later edits in one form do not change the
        // other.
        activity.loginUserName.setText(activity.registerUserName.getText().toString());
        activity.loginPass.setText(activity.registerPass.getText().toString());
        // Updates the images and labels and posts MODE_LOGIN to uiHandler before attemptLogin
        // validates. This call does not assign the mode field.
        activity.switchMode(MODE_LOGIN);
        activity.attemptLogin();
    }

    /**
     * The parameter `mode` shadows the field of the same name, and this method never assigns the
     * field. Any value other than 1 or 2 skips the switch but is still sent to uiHandler.
     */
    void switchMode(int mode) {

        switch (mode) {
            case 2:
                // In register mode modeSwitch shows the sign-in images; in login mode it shows the
                // login_eng pair.
                engButtonStates.setRegion(signInRegion, modeSwitch);
                engDownButtonStates.setRegion(signInClickRegion, modeSwitch);

                registerLabel.U().a(org.andengine.d.a_2.CENTER);
                loginLabel.U().a(org.andengine.d.a_2.RIGHT);

                registerLabel.W();
                loginLabel.W();

                break;
            case 1:
                engButtonStates.setRegion(loginEngRegion, modeSwitch);
                engDownButtonStates.setRegion(loginEngDownRegion, modeSwitch);

                registerLabel.U().a(org.andengine.d.a_2.LEFT);
                loginLabel.U().a(org.andengine.d.a_2.CENTER);

                registerLabel.W();
                loginLabel.W();
                break;
        }

        // The mode number is sent as the message's what code, so LoginHandler receives 1 or 2.
        uiHandler.sendEmptyMessage(mode);
    }
    /**
     * Set at field initialisation, so it exists before n() calls switchMode.
     */
    private Handler uiHandler = new LoginHandler(this);

    static void changeMode(LoginActivity activity, int mode) {
        activity.switchMode(mode);
    }

    /**
     * Reloads the layout, rebinds the input fields and returns to login mode.
     */
    static void resetContentView(LoginActivity activity) {
        // Inflating the layout again creates new EditText instances, and the five fields are
        // rebound to them. The watchers and editor-action listeners added in k() and onCreate stay
        // on the earlier views; loginFrame and registerFrame are not rebound.
        activity.setContentView(R.layout.login_activity);
        activity.loginUserName = (EditText) activity.findViewById(R.id.txtLoginUserName);
        activity.loginPass = (EditText) activity.findViewById(R.id.txtLoginPass);
        activity.registerRePass = (EditText) activity.findViewById(R.id.txtRegisterRePass);
        activity.registerUserName = (EditText) activity.findViewById(R.id.txtRegisterUserName);
        activity.registerPass = (EditText) activity.findViewById(R.id.txtRegisterPass);
        // Runs after the rebinding, so any remembered credentials it posts reach the new fields.
        activity.clearServerList();
        activity.mode = MODE_LOGIN;
    }

    static boolean markExiting(LoginActivity activity) {
        // `exiting` belongs to the superclass; the method always returns true.
        activity.exiting = true;
        return true;
    }

    /**
     * Refreshes the scene labels from the current input fields.
     */
    static void updateLabels(LoginActivity activity) {
        activity.loginLabel.a(activity.getString(R.string.login));
        activity.registerLabel.a(activity.getString(R.string.register));
        activity.hintLabel.a(activity.getString(R.string.login_hint));

        // Each label shows the field's text, or a placeholder string when the field is empty;
        // password fields pass through maskPassword. In login mode repassLabel keeps whatever text
        // it last had.
        if (activity.mode == MODE_LOGIN) {
            if (TextUtils.isEmpty(activity.loginUserName.getText().toString())) {
                activity.nameLabel.a(activity.getString(R.string.login_name));
            } else {
                activity.nameLabel.a(activity.loginUserName.getText().toString());
            }

            if (TextUtils.isEmpty(activity.loginPass.getText().toString())) {
                activity.passLabel.a(activity.getString(R.string.login_pass));
            } else {
                // For example, the password "abc" is shown as "***".
                activity.passLabel.a(maskPassword(activity.loginPass.getText().toString()));
            }
        } else if (activity.mode == MODE_REGISTER) {
            if (TextUtils.isEmpty(activity.registerUserName.getText().toString())) {
                activity.nameLabel.a(activity.getString(R.string.reg_name));
            } else {
                activity.nameLabel.a(activity.registerUserName.getText().toString());
            }

            if (TextUtils.isEmpty(activity.registerPass.getText().toString())) {
                activity.passLabel.a(activity.getString(R.string.login_pass));
            } else {
                activity.passLabel.a(maskPassword(activity.registerPass.getText().toString()));
            }

            if (TextUtils.isEmpty(activity.registerRePass.getText().toString())) {
                activity.repassLabel.a(activity.getString(R.string.login_repass));
            } else {
                activity.repassLabel.a(maskPassword(activity.registerRePass.getText().toString()));
            }
        }
    }

    /**
     * Returns one '*' for each character, so "" gives "". A null argument throws
     * NullPointerException; the callers here always pass the result of toString().
     */
    static String maskPassword(String password) {
        String layer = "";

        for (int i = 0; i < password.length(); i++) {
            layer += "*";
        }

        return layer;
    }

    /**
     * Creates the settings dialog once, loading its texture atlas if needed.
     */
    static void showSettingsDialog(LoginActivity activity) {
        // Only the first call builds the dialog, and later calls do nothing. This method
        // constructs the dialog but never shows it.
        if (activity.messageDialog2 == null) {
            activity.showLoading();

            // The atlas is loaded at most once, even if building the dialog is attempted again.
            if (activity.dialogAtlas == null) {
                org.andengine.opengl.c.a.a.b.a("gfx/general/");
                BitmapFactory.Options options = AppUtils.readImageOptions(activity, "gfx/general/dialog_close_atlas.png");
                // The atlas is sized from the PNG header read by readImageOptions, so it matches
                // the image exactly.
                activity.dialogAtlas = new org.andengine.opengl.c.a.a.a_2(activity.i(), options.outWidth, options.outHeight,
                        org.andengine.opengl.c.f.b);
                org.andengine.opengl.c.a.a.b.a(activity.dialogAtlas, activity, "dialog_close_atlas.png", 0);
                activity.dialogAtlas.f();

                try {
                    // Adds the dialog regions to the same map as the login regions. If the
                    // description file cannot be opened, the trace is printed and the dialog is
                    // still built, and its four lookups then may return null.
                    AppUtils.loadFontMap(activity.textures, activity.dialogAtlas,
                            activity.getAssets().open("gfx/general/dialog_close_atlas.txt"));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            activity.messageDialog2 = new SettingsScene(activity, activity.scene, activity.font, "",
                    (b) activity.textures.get("dialog_bg"), (b) activity.textures.get("dialog_title"),
                    (b) activity.textures.get("button_normal"), (b) activity.textures.get("button_press"),
                    new LoginCallback(activity));
            activity.messageDialog2.setPasswordWatcher(new LoginActivityVisitor(activity));
            activity.hideLoading();
        }
    }

    final void clearServerList() {
        // commit() writes the removal synchronously before the remembered credentials are read.
        SharedPreferences.Editor editor = cachePrefs.edit();

        editor.remove("server_list");
        editor.commit();

        String username = sessionManager.getRememberedUsername();
        String password = sessionManager.getRememberedPassword();

        // If either remembered value is non-null, a UI-thread task receives both, one of which may
        // be null; if both are null nothing is posted.
        if (username != null || password != null) {
            this.runOnUiThread(new ShowLoginCredentialsTask(this,
                    username, password));
        }
    }

    /**
     * Validates the registration fields and starts registering when both passwords match.
     */
    static void register(LoginActivity activity) {
        if (activity.validateInput()) {
            String name = activity.registerUserName.getText().toString();
            String pass = activity.registerPass.getText().toString();
            String retype = activity.registerRePass.getText().toString();

            // The comparison is exact and case-sensitive: "abc" and "abd" post the mismatch toast
            // and start no thread.
            if (retype.equals(pass)) {
                activity.showLoading();
                // By this point retype equals pass, so the thread receives the chosen password.
                new LoginWorkerThread(activity, name, retype).start();
            } else {
                activity.runOnUiThread(new ShowPasswordNotMatchToast(activity));
            }
        }
    }

    static void setLoginMode(LoginActivity activity) {
        activity.mode = MODE_LOGIN;
    }

    byte stateFlag = 1;
    /**
     * onCreate attaches this handler to a fixed list of message ids.
     */
    Handler messageHandler2 = new LoginHandler2(this);

    final void attemptLogin() {
        if (validateInput()) {
            // The credentials are remembered before the connection starts, so they are stored even
            // if the login later fails.
            sessionManager.rememberLogin(
                    loginUserName.getText().toString(),
                    loginPass.getText().toString());
            Session.userName = loginUserName.getText().toString();
            Session.token = loginPass.getText().toString();
            // Session and `exiting` are set before the connect thread is started, so the thread
            // can read them.
            exiting = true;
            sendInfoMessage(getString(R.string.logging_in));

            new ServerConnectThread(this).start();
        }
    }

    @Override
    protected final void k() {
        // Called before the fields are used: onCreate and updateLabels dereference the five
        // EditTexts without null checks.
        super.k();

        loginUserName = (EditText) this.findViewById(R.id.txtLoginUserName);
        loginPass = (EditText) this.findViewById(R.id.txtLoginPass);
        registerUserName = (EditText) this.findViewById(R.id.txtRegisterUserName);
        registerPass = (EditText) this.findViewById(R.id.txtRegisterPass);
        registerRePass = (EditText) this.findViewById(R.id.txtRegisterRePass);

        loginFrame = (LinearLayout) this.findViewById(R.id.login_frame);
        registerFrame = (LinearLayout) this.findViewById(R.id.reg_frame);

        // Each of the five fields gets its own watcher, and these keep the scene labels in step
        // with the typed text.
        loginUserName.addTextChangedListener(new UserNameTextWatcher(this));
        loginPass.addTextChangedListener(new PasswordTextWatcher(this));
        registerUserName.addTextChangedListener(new NameTextWatcher(this));
        registerRePass.addTextChangedListener(new LoginRepassWatcher(this));
        registerPass.addTextChangedListener(new LoginPassWatcher(this));
    }

    @Override
    protected final int l() {
        // The same layout that resetContentView inflates again.
        return R.layout.login_activity;
    }

    @Override
    protected final void m() {
        String defaultPath = "gfx/login/";
        // The image header and the atlas file are both read relative to this base path.
        org.andengine.opengl.c.a.a.b.a(defaultPath);

        BitmapFactory.Options choptions = AppUtils.readImageOptions(this, defaultPath + "login_atlas.png");

        loginAtlas = new org.andengine.opengl.c.a.a.a_2(this.i(), choptions.outWidth, choptions.outHeight, org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.a.a.b.a(loginAtlas, this, "login_atlas.png", 0);

        loginAtlas.f();

        try {
            // The map is created before the description file is opened, so it exists even when
            // opening the file throws and its lookups return null.
            this.textures = new HashMap();
            AppUtils.loadFontMap(this.textures, loginAtlas, this.getAssets().open(defaultPath + "login_atlas.txt"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        this.loginEngDownRegion = (b) this.textures.get("login_eng_down");
        this.loginEngRegion = (b) this.textures.get("login_eng");
        this.signInRegion = (b) this.textures.get("i_icon_enter_sign_in");
        this.signInClickRegion = (b) this.textures.get("i_icon_enter_sign_in_click");
        this.settingsButtonRegion = (b) this.textures.get("nut_cai_dat");
        this.settingsButtonPressRegion = (b) this.textures.get("nut_cai_dat_press");
        this.registerButtonRegion = (b) this.textures.get("i_button_register");
        this.signInButtonRegion = (b) this.textures.get("i_button_sign_in");
        this.loginTextFrameRegion = (b) this.textures.get("login_text_frame");
        this.paperRegion = (b) textures.get("giay");

        defaultPath = "font/";
        org.andengine.opengl.a.b.a(defaultPath);

        // The font texture has a fixed size of 256 by 256. The font is created at size 22, and
        // font.b() runs straight after creation.
        org.andengine.opengl.c.a.a.a_2 fontTexture = new org.andengine.opengl.c.a.a.a_2(this.i(), 256, 256, org.andengine.opengl.c.f.b);

        AssetManager asset = this.getAssets();
        this.i();

        this.font = FontManager.createFont(
                fontTexture,
                asset,
                this.j(),
                22);

        this.font.b();
    }

    @Override
    protected final org.andengine.c.c.b n() {
        // Everything shown on the screen is built here; the scene relies on textures and font from
        // m().
        scene = new org.andengine.c.c.b();
        scene.E();
        scene.F();
        scene.A();

        b leftTextureRegion = (b) textures.get("login_left");

        // The two panels share one region: the left one spans x 0 to 400 and the right one x 399
        // to 800, overlapping by one unit over the 800-wide layout.
        leftPanel = new f(0, 0, 400, 480, leftTextureRegion,
                this.h());
        scene.c(leftPanel);

        rightPanel = new f(399, 0, 401, 480, leftTextureRegion,
                this.h());
        rightPanel.f(true);
        scene.c(rightPanel);

        b titleRegion = (b) textures.get("i_chu_magic");

        // The title is placed at x = (800 - region width) / 2; a region 300 wide gives x = 250.
        f titleSprite = new f((800 - titleRegion.d()) / 2, 0, titleRegion,
                this.h());
        scene.c(titleSprite);

        // Giay
        f giay = new f(233, 164, paperRegion, this.h());
        scene.c(giay);

        menuLayer = new org.andengine.c.a_2();
        scene.c(menuLayer);

        // Dang Ky, Login
        loginTab = new LoginOptionButtonOne(this, signInButtonRegion, this.h());
        // The two tab labels use the same text colour and the same width setting of the tab width
        // minus 12.
        loginLabel = new TruncatedText(6, (loginTab.E() - font.d()) * 0.5f, font, getString(R.string.login), 30, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), this.h());
        loginLabel.m(loginTab.D() - 12);
        loginLabel.a(e.WORDS);
        loginLabel.a(0.96470588235294118f, 0.96470588235294118f, 0.72549019607843135f);
        loginTab.c(loginLabel);
        loginTab.a(false);
        menuLayer.c(loginTab);

        registerTab = new LoginOptionButtonTwo(this, registerButtonRegion, this.h());
        registerLabel = new TruncatedText(6, (registerTab.E() - font.d()) * 0.5f, font, getString(R.string.register), 30, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), this.h());
        registerLabel.m(registerTab.D() - 12);
        registerLabel.a(e.WORDS);
        registerLabel.a(0.96470588235294118f, 0.96470588235294118f, 0.72549019607843135f);
        registerTab.c(registerLabel);
        registerTab.a(false);
        menuLayer.c(registerTab);

        b flowerRegion = (b) textures.get("i_hoa_van");

        // The flower sprite is added as a child of the paper sprite, so the coordinates it is
        // given here are offsets from the paper's position.
        f flowers = new f((giay.D() - flowerRegion.d()) / 2, -flowerRegion.e() - registerTab.E(), flowerRegion, this.h());
        giay.c(flowers);

        settingsButton = new ToggleButton(711, 405, settingsButtonRegion, settingsButtonPressRegion, this.h());
        settingsButton.a(false);
        settingsButton.setClickListener(new LoginSuccessCallback(this));
        scene.c(settingsButton);

        // The three slot y positions are 44.5 apart. Each label below is placed at x 247, 8 below
        // its slot's y.
        float[] positions = new float[]{180, 224.5f, 269};

        slotOne = new LoginOptionButtonThree(this, positions[0], loginTextFrameRegion, this.h());
        scene.c(slotOne);
        slotTwo = new LoginOptionButtonFour(this, positions[1], loginTextFrameRegion, this.h());
        scene.c(slotTwo);

        slotThree = new LoginOptionButtonFive(this, positions[2], loginTextFrameRegion, this.h());
        scene.c(slotThree);

        nameLabel = new TruncatedText(247, positions[0] + 8, font, getString(R.string.login_name), 30, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), this.h());
        nameLabel.m(335);
        nameLabel.a(e.WORDS);
        nameLabel.a(0.96470588235294118f, 0.96470588235294118f, 0.72549019607843135f);
        scene.c(nameLabel);

        passLabel = new TruncatedText(247, positions[1] + 8, font, getString(R.string.login_pass), 30, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), this.h());
        passLabel.m(335);
        passLabel.a(e.WORDS);
        passLabel.a(0.96470588235294118f, 0.96470588235294118f, 0.72549019607843135f);
        scene.c(passLabel);

        repassLabel = new TruncatedText(247, positions[2] + 8, font, getString(R.string.login_repass), 30, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), this.h());
        repassLabel.m(335);
        repassLabel.a(e.WORDS);
        repassLabel.a(0.96470588235294118f, 0.96470588235294118f, 0.72549019607843135f);
        scene.c(repassLabel);

        hintLabel = new org.andengine.c.f.a_2(0, 450, font, getString(R.string.login_hint), new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), this.h());
        hintLabel.m(800);
        hintLabel.a(e.WORDS);
        hintLabel.a(0.96470588235294118f, 0.96470588235294118f, 0.72549019607843135f);
        scene.c(hintLabel);

        prefs = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        firstRun = prefs.getBoolean("FIRST", false);

        // FIRST is written only here, so the overlay appears once per install until the
        // preferences are cleared. commit() stores the flag synchronously.
        if (!firstRun) {
            dimOverlay = new a(0, 0, 800, 480, this.h());
            dimOverlay.a(0, 0, 0, 0.7f);
            dimOverlay.a(false);
            scene.c(dimOverlay);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FIRST", true);
            editor.commit();
        }

        // These state holders start with the login images; switchMode later swaps their regions.
        engButtonStates = new IconSprite(loginEngRegion);
        engDownButtonStates = new IconSprite(loginEngDownRegion);

        modeSwitch = new ToggleButton(361, 345, engButtonStates, engDownButtonStates, this.h());
        modeSwitch.a(false);
        scene.c(modeSwitch);

        modeSwitch.setClickListener(new LoginFailCallback(this));

        // The settings button, modeSwitch, the three slots and the activity itself are each passed
        // to scene.a; onDestroy later passes null for the d-typed registration.
        scene.a((org.andengine.c.c.e) settingsButton);
        scene.a((org.andengine.c.c.e) modeSwitch);
        scene.a((org.andengine.c.c.e) slotOne);
        scene.a((org.andengine.c.c.e) slotTwo);
        scene.a((org.andengine.c.c.e) slotThree);
        scene.a(this);

        registerTab.a(true);
        loginTab.a(true);

        slotOne.a(true);
        slotTwo.a(true);

        modeSwitch.a(true);
        settingsButton.a(true);

        clearServerList();

        // Must come last, because switchMode dereferences engButtonStates, loginLabel and
        // registerLabel, which exist only from this point.
        switchMode(MODE_LOGIN);

        return scene;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra defaults to 0 when it is absent. Then 3 restarts at SplashActivity, 1 finishes
        // and stops the music, 2 disables auto-login, and any other value keeps auto-login on.
        int action = this.getIntent().getIntExtra("request_action", 0);

        if (action == 3) {
            this.finish();
            this.startActivity(new Intent(this, SplashActivity.class));
            // Both early exits return before the handler, the loader thread and the editor
            // listeners are set up.
            return;
        }

        MageStrikeApplication app = (MageStrikeApplication) this.getApplication();

        if (action == 1) {
            this.finish();
            app.stopBackgroundMusic();
            return;
        }

        // Bat nhac
        app.playBackgroundMusic();


        autoLogin = action == 2 ? false : true;

        this.attachHandler(new int[]{102, 4, 3, 61, 10, 45, 48, 21}, messageHandler2);

        this.markDialogsShown();

        new ProviderLoadThread(this).start();

        // These calls dereference the EditTexts, so the fields must already be bound by the time
        // super.onCreate returns.
        loginUserName.setOnEditorActionListener(new LoginNameEditorListener(this));
        loginPass.setOnEditorActionListener(new LoginPassEditorListener(this));
        registerUserName.setOnEditorActionListener(new UserNameEditorAction(this));
        registerPass.setOnEditorActionListener(new PasswordEditorAction(this));
        registerRePass.setOnEditorActionListener(new ConfirmEditorAction(this));

        // Runs at the end of every full create, before any attemptLogin can set Session.userName
        // and Session.token again.
        Session.reset();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog returnValue;

        switch (id) {
            case 9:
                returnValue = (new android.app.AlertDialog.Builder(this))
                        .setTitle(R.string.login_thong_tin)
                        .setMessage(R.string.network_settings)
                        .setPositiveButton(R.string.dialog_yes,
                        new OpenWirelessSettingsListener(this))
                        .setNegativeButton(R.string.dialog_no, null).create();
                break;
            case DIALOG_ERROR:
                returnValue = (new android.app.AlertDialog.Builder(this))
                        .setTitle(R.string.login_register_failed).setMessage(
                        this.dialogMessage).setPositiveButton(
                        R.string.dialog_ok, null).create();
                break;
            case DIALOG_ACTIVE:
                returnValue = (new android.app.AlertDialog.Builder(this))
                        .setTitle(R.string.active_title).setMessage(
                        R.string.active_message).setCancelable(false).setPositiveButton(
                        R.string.active_ok, new SendSmsDialogListener(this)).setNegativeButton(
                        R.string.active_cancel,
                        new RetryDialogListener(this)).create();
                break;
            case 4:
                returnValue = (new android.app.AlertDialog.Builder(this))
                        .setTitle(R.string.login_register_failed).setMessage(
                        R.string.login_register_username_already_in_used).setPositiveButton(
                        R.string.dialog_ok, null).create();
                break;
            case DIALOG_LOGIN_FAILED:
                returnValue = (new android.app.AlertDialog.Builder(this))
                        .setTitle(R.string.login_failed).setMessage(
                        R.string.login_failed_msg).setPositiveButton(
                        R.string.register, new LoginModeDialogListener(this)).setNegativeButton(
                        R.string.dialog_cancel, null).create();
                break;
            case DIALOG_UPDATE:
                // An empty message falls back to the request_update string, and an empty URL falls
                // back to a fixed store link.
                String message = updateUrls[0];
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.request_update);
                }

                String url = updateUrls[1];

                if (TextUtils.isEmpty(url)) {
                    url = "market://details?id=vn.me.magestrike";
                }

                returnValue = (new android.app.AlertDialog.Builder(this))
                        .setTitle(R.string.login_thong_tin).setMessage(
                        message).setPositiveButton(
                        R.string.dialog_ok, new OpenUrlListener(this, url)).setNegativeButton(
                        R.string.dialog_cancel, new DismissDialogListener(this)).create();
                break;
            default:
                // Any id not listed here goes to the superclass.
                returnValue = super.onCreateDialog(id);
        }

        return returnValue;
    }

    @Override
    protected void onDestroy() {
        // Every release is null-guarded because the early exits in onCreate, or a settings dialog
        // that was never opened, leave some of these fields unset.
        super.onDestroy();

        if (textures != null) {
            textures.clear();
        }

        // The atlases and the font are released after the texture map is cleared.
        if (loginAtlas != null) {
            loginAtlas.m();
        }

        if (dialogAtlas != null) {
            dialogAtlas.m();
        }

        if (font != null) {
            font.c();
        }

        if (loginUserName != null) {
            loginUserName.setOnEditorActionListener(null);
        }

        if (loginPass != null) {
            loginPass.setOnEditorActionListener(null);
        }

        if (registerUserName != null) {
            registerUserName.setOnEditorActionListener(null);
        }

        if (registerPass != null) {
            registerPass.setOnEditorActionListener(null);
        }

        if (registerRePass != null) {
            registerRePass.setOnEditorActionListener(null);
        }

        if (loginUserName != null) {
            loginUserName.addTextChangedListener(null);
        }

        if (loginPass != null) {
            loginPass.addTextChangedListener(null);
        }

        if (registerUserName != null) {
            registerUserName.addTextChangedListener(null);
        }

        if (registerRePass != null) {
            registerRePass.addTextChangedListener(null);
        }

        if (registerPass != null) {
            registerPass.addTextChangedListener(null);
        }

        if (settingsButton != null) {
            settingsButton.setClickListener((ButtonClickListener) null);
        }

        if (modeSwitch != null) {
            modeSwitch.setClickListener((ButtonClickListener) null);
        }

        if (scene != null) {
            scene.a((d) null);
        }

        if (messageDialog2 != null) {
            messageDialog2.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key is handled in order: first it hides an open settings dialog, then in
            // register mode it sets mode back to login, and otherwise it stops the music,
            // disconnects the client and kills the process.
            if (messageDialog2 != null && messageDialog2.isShowing()) {
                this.messageDialog2.hide(this.scene);
            } else if (mode == MODE_REGISTER) {
                // This only changes the field. The images and labels set by switchMode stay as
                // they were.
                switch (mode) {
                    case MODE_LOGIN:
                        mode = MODE_REGISTER;
                        break;
                    case MODE_REGISTER:
                        mode = MODE_LOGIN;
                        break;
                    default:
                        break;
                }
            } else {
                ((MageStrikeApplication) this.getApplication()).stopBackgroundMusic();
                Client.getInstance().disconnect();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            // Every back-key press is reported as handled, even when it only hid the dialog.
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Matches DIALOG_ERROR, so a reused error dialog shows the latest dialogMessage
            // instead of the first one.
            case 10:
                ((android.app.AlertDialog) dialog).setMessage(this.dialogMessage);
                break;
            default:
                break;
        }

        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        Display dis = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // The display size is stored in the static Limits fields on every resume, so it reflects
        // the current orientation.
        Limits.width = dis.getWidth();
        Limits.height = dis.getHeight();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cleared on stop, not on pause, so `resumed` stays true while the activity is paused but
        // still visible.
        resumed = false;
    }
}
