/*
 * Builds and drives a settings screen with three pages on an AndEngine scene. The main page has
 * sound and vibrate toggles, two language flags, and sign-out and change-password buttons. The
 * feedback page has call and mail buttons, and the change-password page takes its text from three
 * Android EditText views in the layout. l() loads the atlases, region maps and fonts that m() uses
 * to build every entity once, in one layer per page. refreshPage() is where the current page's
 * layer is shown, only that page's buttons are registered with the scene, and texts are rewritten
 * for the current language, so a change to currentPage or language shows up only when it runs. The
 * sound and vibrate flags live in the static cachedSettings, which is read from SharedPreferences
 * on first use and shared by all instances.
 */
package vn.me.magestrike;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.c.c.b;
import org.andengine.c.c.e;
import org.andengine.c.e.c;
import org.andengine.d.d.a;
import org.andengine.opengl.c.f;

import vn.me.magestrike.ui.BackKeyHandler;
import vn.me.magestrike.ui.CloseButton;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.ui.ToggleButton;
import vn.me.magestrike.common.FontFactory;
import vn.me.magestrike.common.GameData;
import vn.me.magestrike.network.NetworkManager;
import vn.me.magestrike.util.ActivityUtils;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class SettingsActivity extends ISimpleLayoutGameActivity {
    /**
     * Given to the close button as its close listener and called from onKeyDown for the back key,
     * so both go through the same onBack handling.
     */
    private BackKeyHandler backHandler = new BackKeyHandlerImpl(this);

    /**
     * One layer per page; refreshPage passes true to the current page's layer and false to the
     * other two.
     */
    private org.andengine.c.a_2 mainLayer;
    private org.andengine.c.a_2 feedbackLayer;
    private org.andengine.c.a_2 changePasswordLayer;

    private ToggleButton vibrateToggle;
    private ToggleButton soundToggle;
    private c englishFlag;
    c vietnameseFlag;

    private TextButton signOutButton;
    TextButton changePasswordButton;

    private b                    scene;
    private org.andengine.c.f.a_2                         titleText;
    private org.andengine.c.f.a_2                         soundLabel;
    private org.andengine.c.f.a_2                         vibrateLabel;

    private org.andengine.opengl.c.a.a.a_2 settingsAtlas;
    private HashMap  settingsRegions;
    private org.andengine.opengl.c.a.a.a_2               langAtlas;
    private HashMap  langRegions;

    /**
     * Picks the page refreshPage lays out: 0 main, 1 feedback, 2 change password; any other value
     * matches none of its branches.
     */
    int currentPage  = 0;


    c feedbackCancelButton;
    c passwordCancelButton;
    c passwordOkButton;
    c feedbackEnButton;
    c feedbackVnButton;
    c callButton;
    c mailButton;
    c passwordBar;
    c newPasswordBar;
    c reNewPasswordBar;
    EditText passwordField;
    EditText newPasswordField;
    EditText reNewPasswordField;
    private org.andengine.c.f.a_2 callText;
    private org.andengine.c.f.a_2 mailText;
    org.andengine.c.f.a_2 passwordLabel;
    org.andengine.c.f.a_2 newPasswordLabel;
    org.andengine.c.f.a_2 reNewPasswordLabel;
    /**
     * Static, so it outlives any one activity; loadSettings fills it once and refreshPage reads
     * its vibrate and sound flags.
     */
    static SettingsData cachedSettings;
    /**
     * language is re-read in both onCreate and onResume, while savedLanguage is set only in
     * onCreate and so keeps the value the screen was created with.
     */
    String language;
    String savedLanguage;
    private org.andengine.opengl.a.a_2 smallFont;
    private org.andengine.opengl.a.a_2 largeFont;

    private Handler messageHandler = new SettingsMessageHandler(this);

    public static SettingsData loadSettings(final Context context) {
        // Reads settings_pref only on the first call; later calls return the same object and
        // ignore the given context, so later changes to the stored preferences are not picked up
        // here. Vibrate and sound each default to true when nothing is stored.
        if(cachedSettings == null) {
            final SharedPreferences prefs = context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
            cachedSettings = new SettingsData(prefs.getBoolean(context.getString(R.string.settings_pref_vibrate), true), prefs.getBoolean(context.getString(R.string.settings_pref_sound), true), (byte) 0);
        }
        return cachedSettings;
    }

    // Returns true when all password fields are filled and the new passwords match.
    static boolean submitPasswordChange(SettingsActivity activity) {
        boolean valid = false;
        String password = activity.passwordField.getText().toString();
        String newPassword = activity.newPasswordField.getText().toString();
        String reNewPassword = activity.reNewPasswordField.getText().toString();
        // The empty check comes first, so a form with a blank field gets EmptyPasswordRunnable
        // even if the filled fields also differ; both feedback runnables go through runOnUiThread.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(reNewPassword)) {
            if (!newPassword.equals(reNewPassword)) {
                activity.runOnUiThread(new PasswordMismatchRunnable(activity));
            } else {
                // The request is sent only when connected, but valid becomes true either way; e.g.
                // "a", "b", "b" while offline returns true with nothing sent.
                if (NetworkManager.isConnected()) {
                    NetworkManager.changePassword(password, newPassword);
                }
                valid = true;
            }
        } else {
            activity.runOnUiThread(new EmptyPasswordRunnable(activity));
        }
        return valid;
    }

    // One '*' per character of the given text.
    static String maskPassword(String text) {
        // Grows the mask by repeated concatenation, one '*' per char: "abc" gives "***", "" gives
        // "", and a null text throws on length().
        String masked = "";
        for (int i = 0; i < text.length(); i++) {
            masked = masked + "*";
        }
        return masked;
    }

    static void postUiUpdate(SettingsActivity activity) {
        // Lets callers on any thread ask for UiUpdateRunnable to run on the UI thread.
        activity.runOnUiThread(new UiUpdateRunnable(activity));
    }

    /**
     * Supplies the layout in which onCreate finds the three password EditText views by id.
     */
    @Override
    protected final int k() { return R.layout.settings_activity; }

    @Override
    protected final void l() {
        org.andengine.opengl.c.a.a.b.a("gfx/");
        settingsAtlas =  new org.andengine.opengl.c.a.a.a_2(h(), 801, 733);
        langAtlas = new org.andengine.opengl.c.a.a.a_2(h(), 286, 286);
        org.andengine.opengl.c.a.a.b.a(settingsAtlas, this, "settings/settings.png", 0, 0);
        org.andengine.opengl.c.a.a.b.a(langAtlas, this, "warning/lang_atlas.png", 0, 0);
        try {
            // m() looks up entries in these maps by region name ("bg", "close", "english_1" and so
            // on). If either file fails to open, the trace is printed and loading goes on.
            settingsRegions = ActivityUtils.loadRegions(settingsAtlas, this.getAssets().open("gfx/settings/settings.txt"));
            langRegions = ActivityUtils.loadRegions(langAtlas, this.getAssets().open("gfx/warning/lang_atlas.txt"));
        } catch (final IOException e) {
            e.printStackTrace();
        }
        org.andengine.opengl.a.b.a("font/");
        final org.andengine.opengl.c.a.a.a_2 smallFontAtlas = new org.andengine.opengl.c.a.a.a_2(h(), 256, 256, f.b);
        final AssetManager smallFontAssets = this.getAssets();
        h();
        // smallFont serves the toggle, feedback and password labels; largeFont serves the title
        // and the two text buttons. Each gets its own 256 by 256 atlas.
        smallFont = FontFactory.create(smallFontAtlas, smallFontAssets, i(), 20);
        final org.andengine.opengl.c.a.a.a_2 largeFontAtlas = new org.andengine.opengl.c.a.a.a_2(h(), 256, 256, f.b);
        final AssetManager largeFontAssets = this.getAssets();
        h();
        largeFont = FontFactory.create(largeFontAtlas, largeFontAssets, i(), 24);
        settingsAtlas.f();
        langAtlas.f();

        smallFont.b();
        largeFont.b();

    }

    @Override
    protected final b m() {
        // Every entity for all three pages is created up front; switching pages later only goes
        // through refreshPage, nothing is rebuilt.
        scene = new b();
        scene.G();
        scene.b((org.andengine.c.c_2) new org.andengine.c.e.f(0, 0,  (org.andengine.opengl.c.c.b) settingsRegions.get("bg"), g()));
        // The close button is the one button registered here that refreshPage never passes to
        // scene.b, so it stays registered on every page.
        final CloseButton closeM = new CloseButton(723, 21,  (org.andengine.opengl.c.c.b) settingsRegions.get("close"), (org.andengine.opengl.c.c.b) settingsRegions.get("close_click"), g());
        closeM.setOnCloseListener(backHandler);
        scene.a((e) closeM);
        scene.b((org.andengine.c.c_2) closeM);

        mainLayer  = new org.andengine.c.a_2();
        scene.b(mainLayer);
        // Both toggles share these two regions.
        org.andengine.opengl.c.c.b normalGraphic = (org.andengine.opengl.c.c.b) settingsRegions.get("normal_graphic");
        org.andengine.opengl.c.c.b highGraphic = (org.andengine.opengl.c.c.b) settingsRegions.get("high_graphic");

        soundToggle = new ToggleButton(400 - normalGraphic.d() * 0.5f, 135, normalGraphic, highGraphic, g());
        soundToggle = new ToggleButton(300 - normalGraphic.d(), 135, normalGraphic, highGraphic, g());
        soundToggle.a(new SoundToggleListener(this));
        mainLayer.b(soundToggle);


        vibrateToggle = new ToggleButton(500, 135, normalGraphic, highGraphic, g());
        vibrateToggle.a(new VibrateToggleListener(this));
        mainLayer.b(vibrateToggle);

        final a textColor = new a(0.07f, 0.168f, 0.256f);

        soundLabel = new org.andengine.c.f.a_2(0, 0, smallFont, "", 20, new org.andengine.c.f.d(org.andengine.d.d_2.CENTER), g());
        soundLabel.a(textColor);
        mainLayer.b(soundLabel);

        vibrateLabel = new org.andengine.c.f.a_2(0, 0, smallFont, "", 20, new org.andengine.c.f.d(org.andengine.d.d_2.CENTER), g());
        vibrateLabel.a(textColor);
        mainLayer.b(vibrateLabel);

        // Both flags use the same region for their second and third states and share
        // languageListener.
        englishFlag = new c(0, 0, (org.andengine.opengl.c.c.b) langRegions.get("english_1"), (org.andengine.opengl.c.c.b) langRegions.get("english_2"), (org.andengine.opengl.c.c.b) langRegions.get("english_2"), g(), languageListener);
        englishFlag.c(0.75f);
        // x is soundToggle.f() plus half the difference of the two E() values, which lines the
        // flag up with the sound toggle just as the Vietnamese flag is lined up with the vibrate
        // toggle. For example, f() 200, toggle E() 100 and flag E() 60 give 220. y is fixed at
        // 200.
        englishFlag.a(soundToggle.f() + (soundToggle.E() - englishFlag.E()) * 0.5f, 200);
        mainLayer.b(englishFlag);


        vietnameseFlag = new c(0, 0, (org.andengine.opengl.c.c.b) langRegions.get("viet_nam_1"), (org.andengine.opengl.c.c.b) langRegions.get("viet_nam_2"), (org.andengine.opengl.c.c.b) langRegions.get("viet_nam_2"), g(), languageListener);
        vietnameseFlag.c(0.75f);
        vietnameseFlag.a(vibrateToggle.f() + (vibrateToggle.E() - vietnameseFlag.E()) * 0.5f, 200);
        mainLayer.b(vietnameseFlag);


        final a titleColor = new a(0.98f, 0.878f, 0.682f);
        titleText = new org.andengine.c.f.a_2(0, 0, largeFont, "", 20, g());
        titleText.a(titleColor);
        scene.b((org.andengine.c.c_2) titleText);



        signOutButton = new TextButton(0, 0,
                (org.andengine.opengl.c.c.b) settingsRegions.get("button_normal"), (org.andengine.opengl.c.c.b) settingsRegions.get("button_press"), (org.andengine.opengl.c.c.b) settingsRegions.get("button_press"), largeFont, "", g());
        signOutButton.a(titleColor);

        signOutButton.a(signOutListener);
        // This placement is replaced in refreshPage, which moves this button and
        // changePasswordButton side by side whenever the user is signed in.
        signOutButton.a(400 - signOutButton.E() * 0.5f ,410 - signOutButton.F());
        mainLayer.b(signOutButton);


        // The Vietnamese and English feedback buttons are put at the same point; refreshPage
        // registers only the one matching the language and passes true to it and false to the
        // other.
        feedbackVnButton = new c(0, 0, (org.andengine.opengl.c.c.b) settingsRegions.get("feedback_vn"),
                (org.andengine.opengl.c.c.b)settingsRegions.get("feedback_vn_click"), g(), feedbackListener);
        feedbackVnButton.a(800 - feedbackVnButton.E() ,480 - feedbackVnButton.F());
        scene.a((e) feedbackVnButton);
        mainLayer.b(feedbackVnButton);

        feedbackEnButton = new c(0, 0, (org.andengine.opengl.c.c.b) settingsRegions.get("feedback_en"),
                (org.andengine.opengl.c.c.b)settingsRegions.get("feedback_en_click"), g(), feedbackListener);
        feedbackEnButton.a(800 - feedbackEnButton.E() ,480 - feedbackEnButton.F());
        scene.a((e) feedbackEnButton);
        mainLayer.b(feedbackEnButton);

        
        // Uses the same regions, color and font as signOutButton.
        changePasswordButton = new TextButton(0, 0,
                (org.andengine.opengl.c.c.b) settingsRegions.get("button_normal"), (org.andengine.opengl.c.c.b) settingsRegions.get("button_press"), (org.andengine.opengl.c.c.b) settingsRegions.get("button_press"), largeFont, "", g());
        changePasswordButton.a(titleColor);
        changePasswordButton.a(changePasswordListener);
        changePasswordButton.a(400 - changePasswordButton.E() * 0.5f , 410 - changePasswordButton.F());
        mainLayer.b(changePasswordButton);
        

        feedbackLayer  = new org.andengine.c.a_2();
        scene.b(feedbackLayer);
        org.andengine.opengl.c.c.b callTexture = (org.andengine.opengl.c.c.b) settingsRegions.get("call_up");
        // Call and mail share feedbackListener with the two feedback buttons on the main page.
        callButton = new c(360 - callTexture.d(), 150, (org.andengine.opengl.c.c.b) settingsRegions.get("call_up"),
                (org.andengine.opengl.c.c.b)settingsRegions.get("call_down"), g(), feedbackListener);
        feedbackLayer.b(callButton);
        // x starts at 0 and y sits 20 past callButton.g() + F(). refreshPage sets x once the text
        // is known, because the offset depends on callText.E().
        callText = new org.andengine.c.f.a_2(0, callButton.g() + callButton.F() + 20f, smallFont, "", 20, new org.andengine.c.f.d(org.andengine.d.d_2.CENTER), g());
        callText.a(textColor);
        feedbackLayer.b(callText);

        mailButton = new c(440, 150, (org.andengine.opengl.c.c.b) settingsRegions.get("mail_up"),
                (org.andengine.opengl.c.c.b)settingsRegions.get("mail_down"), g(), feedbackListener);
        feedbackLayer.b(mailButton);
        mailText = new org.andengine.c.f.a_2(0, mailButton.g() + mailButton.F() + 20f, smallFont, "", 20, new org.andengine.c.f.d(org.andengine.d.d_2.CENTER), g());
        mailText.a(textColor);
        feedbackLayer.b(mailText);

        org.andengine.opengl.c.c.b cancelTexture = (org.andengine.opengl.c.c.b) settingsRegions.get("button_huy");
        feedbackCancelButton = new c(400 - cancelTexture.d() * 0.5f , 410 - cancelTexture.e(), (org.andengine.opengl.c.c.b) settingsRegions.get("button_huy"),
                (org.andengine.opengl.c.c.b)settingsRegions.get("button_huy_click"), g(), cancelListener);
        feedbackLayer.b(feedbackCancelButton);

        changePasswordLayer  = new org.andengine.c.a_2();
        scene.b(changePasswordLayer);
        // One region is shared by all three input bars.
        org.andengine.opengl.c.c.b dragBar = (org.andengine.opengl.c.c.b) settingsRegions.get("thanh_keo");

        final a inputColor = new a(8 / 255f , 57 / 255f, 63 / 255f);
        // 232.5 is 400 minus half of the 335 passed to h() on the next line; the three labels sit
        // at y 120, 200 and 280, 80 apart.
        passwordLabel = new org.andengine.c.f.a_2(232.5f , 120, smallFont, "", 30, new org.andengine.c.f.d(org.andengine.d.d_2.CENTER), g());
        passwordLabel.h(335);
        passwordLabel.a(org.andengine.c.f.e.WORDS);
        passwordLabel.a(inputColor);
        // Each bar takes its label's y and is added before its label. All three bars share
        // changePasswordListener with the main page's change-password button.
        passwordBar = new c(400 - dragBar.d() * 0.5f, passwordLabel.g(), dragBar, g(), changePasswordListener);
        changePasswordLayer.b(passwordBar);
        changePasswordLayer.b(passwordLabel);


        newPasswordLabel = new org.andengine.c.f.a_2(232.5f , 200, smallFont, "", 30, new org.andengine.c.f.d(org.andengine.d.d_2.CENTER), g());
        newPasswordLabel.h(335);
        newPasswordLabel.a(org.andengine.c.f.e.WORDS);
        newPasswordLabel.a(inputColor);
        newPasswordBar = new c(400 - dragBar.d() * 0.5f, newPasswordLabel.g(), dragBar, g(), changePasswordListener);
        changePasswordLayer.b(newPasswordBar);
        changePasswordLayer.b(newPasswordLabel);

        reNewPasswordLabel = new org.andengine.c.f.a_2(232.5f , 280, smallFont, "", 30, new org.andengine.c.f.d(org.andengine.d.d_2.CENTER), g());
        reNewPasswordLabel.h(335);
        reNewPasswordLabel.a(org.andengine.c.f.e.WORDS);
        reNewPasswordLabel.a(inputColor);
        reNewPasswordBar = new c(400 - dragBar.d() * 0.5f, reNewPasswordLabel.g(), dragBar, g(), changePasswordListener);
        changePasswordLayer.b(reNewPasswordBar);
        changePasswordLayer.b(reNewPasswordLabel);

        org.andengine.opengl.c.c.b cancelTexture2 = (org.andengine.opengl.c.c.b) settingsRegions.get("button_huy");
        // Like feedbackCancelButton, both buttons use 410 minus their region's e() as y; cancel
        // starts at x 420 and OK is placed from 380.
        passwordCancelButton = new c(420, 410 - cancelTexture2.e(), (org.andengine.opengl.c.c.b) settingsRegions.get("button_huy"),
                (org.andengine.opengl.c.c.b)settingsRegions.get("button_huy_click"), g(), cancelListener);
        changePasswordLayer.b(passwordCancelButton);

        org.andengine.opengl.c.c.b okTexture = (org.andengine.opengl.c.c.b) settingsRegions.get("button_ok");
        // OK gets cancelListener, the same listener as both cancel buttons.
        passwordOkButton = new c(380 - okTexture.d(), 410 - okTexture.e(), (org.andengine.opengl.c.c.b) settingsRegions.get("button_ok"),
                (org.andengine.opengl.c.c.b)settingsRegions.get("button_ok_click"), g(), cancelListener);
        changePasswordLayer.b(passwordOkButton);

        // Lays out the first page shown: page 0 unless currentPage was changed before m() ran.
        refreshPage();

        return scene;
    }

    final void refreshPage() {
        // Every button is first passed to scene.b, and then only the current page's buttons to
        // scene.a, so a button from another page never stays registered after a switch. With a
        // currentPage outside 0–2 only this first step runs.
        scene.b((e) soundToggle);
        scene.b((e) vibrateToggle);
        scene.b((e) englishFlag);
        scene.b((e) vietnameseFlag);
        scene.b((e) signOutButton);
        scene.b((e) feedbackEnButton);
        scene.b((e) feedbackVnButton);
        scene.b((e) changePasswordButton);
        scene.b((e) callButton);
        scene.b((e) mailButton);
        scene.b((e) feedbackCancelButton);
        scene.b((e) passwordBar);
        scene.b((e) newPasswordBar);
        scene.b((e) reNewPasswordBar);
        scene.b((e) passwordCancelButton);
        scene.b((e) passwordOkButton);

        if(currentPage == 0) { // main page
            mainLayer.a(true);
            feedbackLayer.a(false);
            changePasswordLayer.a(false);

            // Signed in needs a connection and a user whose id is above 0; a null user or an id of
            // 0 counts as signed out.
            final boolean signedIn = NetworkManager.isConnected() && GameData.user != null && GameData.user.id > 0;


            scene.a((e) soundToggle);
            scene.a((e) vibrateToggle);
            scene.a((e) englishFlag);
            scene.a((e) vietnameseFlag);


            // Both account buttons get the signed-in flag, and only when signed in are they
            // registered and moved. With an E() of 150, change-password goes to x 242 and sign-out
            // to 408, on sign-out's row.
            signOutButton.a(signedIn);
            changePasswordButton.a(signedIn);


            if(signedIn) {

                scene.a((e) signOutButton);
                scene.a((e) changePasswordButton);

                signOutButton.a(408, 410 - signOutButton.F());
                changePasswordButton.a(392 - changePasswordButton.E(), signOutButton.g());
            }


            // cachedSettings is dereferenced here, so it has to be set before the first
            // refreshPage; true passes 1 to the toggle and false passes 0.
            if(cachedSettings.vibrate)
                vibrateToggle.c(1);
            else
                vibrateToggle.c(0);

            if(cachedSettings.sound)
                soundToggle.c(1);
            else
                soundToggle.c(0);


            // These two texts are set outside the language branch, unlike the labels below, which
            // choose between the _en and unsuffixed resources.
            signOutButton.setText(getString(R.string.settings_signout));
            changePasswordButton.setText(getString(R.string.settings_change_pass));

            // Only the exact value "vie" selects Vietnamese; null or any other code falls through
            // to English. The current language's flag gets c(1) and d(false), and the other flag
            // gets c(0) and d(true).
            if("vie".equals(language)) {
                vietnameseFlag.c(1);
                englishFlag.c(0);

                vietnameseFlag.d(false);
                englishFlag.d(true);

                soundLabel.a(getString(R.string.music));
                vibrateLabel.a(getString(R.string.vibrate));
                titleText.a(getString(R.string.settings_scene_title_vn));
                scene.a((e) feedbackVnButton);

                feedbackVnButton.a(true);
                feedbackEnButton.a(false);



            } else {
                vietnameseFlag.c(0);
                englishFlag.c(1);

                vietnameseFlag.d(true);
                englishFlag.d(false);

                soundLabel.a(getString(R.string.music_en));
                vibrateLabel.a(getString(R.string.vibrate_en));
                titleText.a(getString(R.string.settings_scene_title_en));
                scene.a((e) feedbackEnButton);

                feedbackVnButton.a(false);
                feedbackEnButton.a(true);

            }


            // Labels are placed after their text is set because the offsets use the label's own
            // E() and F(). y is toggle.g() minus 5 minus F(), so a toggle at 135 and an F() of 20
            // give 110.
            soundLabel.a(soundToggle.f() + (soundToggle.E() - soundLabel.E()) * 0.5f, soundToggle.g() - 5 - soundLabel.F() );
            vibrateLabel.a(vibrateToggle.f() + (vibrateToggle.E() - vibrateLabel.E()) * 0.5f, vibrateToggle.g() - 5 - vibrateLabel.F());
            // y is 10 + (65 - F()) / 2, so an F() of 30 gives 27.5; x is 400 minus half of E().
            titleText.a(400 - titleText.E() * 0.5f, 10 + (65 - titleText.F()) * 0.5f);
            
        } else if(currentPage == 1) { // feedback page
            mainLayer.a(false);
            feedbackLayer.a(true);
            changePasswordLayer.a(false);

            scene.a((e) callButton);
            scene.a((e) mailButton);
            scene.a((e) feedbackCancelButton);
            if("vie".equals(language)) {

                callText.a(getString(R.string.feedback_call));
                mailText.a(getString(R.string.feedback_mail));
                titleText.a(getString(R.string.feedback_tile));
            } else {
                callText.a(getString(R.string.feedback_call_en));
                mailText.a(getString(R.string.feedback_mail_en));
                titleText.a(getString(R.string.feedback_tile_en));
            }
            // Re-placed after the text changes, using the same half-difference offset as the
            // main-page labels, with y kept as set in m().
            callText.a(callButton.f() + (callButton.E() - callText.E()) * 0.5f, callText.g());
            mailText.a(mailButton.f() + (mailButton.E() - mailText.E()) * 0.5f, mailText.g());
            titleText.a(400 - titleText.E() * 0.5f, 10 + (65 - titleText.F()) * 0.5f);


        } else if(currentPage == 2) { // change password page

            mainLayer.a(false);
            feedbackLayer.a(false);
            changePasswordLayer.a(true);

            scene.a((e) passwordBar);
            scene.a((e) newPasswordBar);
            scene.a((e) reNewPasswordBar);
            scene.a((e) passwordCancelButton);
            scene.a((e) passwordOkButton);

            // The change-password title uses one resource with no language branch.
            titleText.a(getString(R.string.settings_change_pass_title));
            titleText.a(400 - titleText.E() * 0.5f, 10 + (65 - titleText.F()) * 0.5f);
            // Placeholder text is written only while the matching entry is empty: the first check
            // reads the EditText, the other two read their label's own N() text.
            if(TextUtils.isEmpty(passwordField.getText().toString())) {

                passwordLabel.a(getString(R.string.login_pass));
            }

            if(TextUtils.isEmpty(newPasswordLabel.N().toString())) {

                newPasswordLabel.a(getString(R.string.login_new_pass));
            }

            if(TextUtils.isEmpty(reNewPasswordLabel.N().toString())) {
                reNewPasswordLabel.a(getString(R.string.login_renew_pass));
            }

        }
    }


    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Language is resolved and applied after super.onCreate; the EditText lookups below depend
        // on the layout from k().
        language = ActivityUtils.getLanguage(localeSettings);
        savedLanguage = language;
        ActivityUtils.applyLanguage(getBaseContext(), language, localeSettings);

        passwordField = (EditText)findViewById(R.id.txtPass);
        newPasswordField = (EditText)findViewById(R.id.txtNewPass);
        reNewPasswordField = (EditText)findViewById(R.id.txtReNewPass);

        // Each EditText gets its own editor-action listener and text watcher, and each of these
        // holds this activity.
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
        newPasswordField.setOnEditorActionListener(new NewPasswordEditorActionListener(this));
        reNewPasswordField.setOnEditorActionListener(new ReNewPasswordEditorActionListener(this));
        passwordField.addTextChangedListener(new PasswordTextWatcher(this));
        newPasswordField.addTextChangedListener(new NewPasswordTextWatcher(this));
        reNewPasswordField.addTextChangedListener(new ReNewPasswordTextWatcher(this));


        // messageHandler is registered for the three message ids listed.
        attachHandler(new int[]{
                10,
                11,
                100
        }, messageHandler);
        // Stores the same object that loadSettings already put in the static field.
        cachedSettings = loadSettings(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent e) {
        switch (keyCode) {
            // Back is consumed (returns true) after backHandler runs, so super never handles it;
            // other keys go to super.
            case KeyEvent.KEYCODE_BACK:
                backHandler.onBack();
                return true;
        }
        return super.onKeyDown(keyCode, e);
    }


    /**
     * These are instance field initializers, so they are set during construction, before onCreate
     * and before m() hands them to buttons, even though they appear later in the source.
     */
    private org.andengine.c.e.d changePasswordListener = new ChangePasswordClickListener(this);

    private org.andengine.c.e.d feedbackListener = new FeedbackClickListener(this);

    private org.andengine.c.e.d cancelListener = new CancelClickListener(this);


    private org.andengine.c.e.d languageListener = new LanguageClickListener(this);

    private org.andengine.c.e.d signOutListener = new SignOutClickListener(this);

    /**
     * Public, void and taking a View, which is the form Android requires for a method named in a
     * layout's android:onClick.
     */
    public void onQuitClicked(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only language is refreshed; savedLanguage keeps its onCreate value and refreshPage is
        // not called here.
        language = ActivityUtils.getLanguage(localeSettings);
        ActivityUtils.applyLanguage(getBaseContext(), language, localeSettings);

    }
}
