/*
 * Runs the settings scene under Robolectric against a game server that is started before each test
 * and stopped after it. The helpers reach controls and dialogs through named fields and tap them,
 * then pause so the effects land before the next step. The scene is opened from the login screen
 * for the toggles, language and mail tests. It is opened from the menu after a login for the
 * password change and sign-out tests. Each test then checks saved preferences, shown texts, toasts
 * or started activities.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.List;

import org.andengine.c.d.c;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import vn.me.magestrike.policy.InputDialog;
import vn.me.magestrike.ui.SettingsScene;
import vn.me.magestrike.util.Settings;

/** The settings dialog (job 6): toggles and language from the login screen, password and sign out from the menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Assigned in setUp and passed to Play.stop in tearDown, so each test gets a server of its
     * own.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /**
     * Play.field reads the control held in the owner's named field. The wait after the tap has a
     * condition that is never true, so it only pauses for 0.1 s while the tap's effects settle.
     */
    private static void tap(Activity screen, Object owner, String control) throws Exception {
        Play.tap(screen, Play.<c>field(owner, control));
        Play.await(() -> false, 0.1);
    }

    /** Touches a field of the dialog and types into the input dialog it opens. */
    private static void type(Activity screen, SettingsScene settings, String field, String text) throws Exception {
        tap(screen, settings, field);
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Only a showing InputDialog is taken. If the tap opened none, get() throws
        // NoSuchElementException and the test fails at this point.
        android.app.Dialog input = shown.stream().filter(d -> d instanceof InputDialog && d.isShowing()).findFirst().get();
        Play.<EditText>field(input, "inputText").setText(text);
        // The dialog is cancelled rather than confirmed. The later password checks rely on the
        // text set here still reaching the scene's field.
        input.cancel();
    }

    private static SettingsScene openFromMenu(String user) throws Exception {
        MenuActivity menu = (MenuActivity) Play.login(user, "pw");
        tap(menu, menu, "settingButton");
        // After the settings tap, the menu's confirmDialog field holds the settings scene.
        return menu.confirmDialog;
    }

    @Test
    public void togglesAreSavedAndLanguageRelabelsTheLoginScreen() throws Exception {
        LoginActivity login = Play.open(LoginActivity.class, new Intent().putExtra("request_action", 2));
        tap(login, login, "settingsButton");
        SettingsScene settings = login.messageDialog2;
        tap(login, settings, "musicButton");
        tap(login, settings, "inviteButton");
        tap(login, settings, "chatSocialButton");
        tap(login, settings, "vibrateButton");
        // The default passed is true, so each assertFalse passes only if the tap actually stored
        // false under that key; an absent key fails.
        SharedPreferences saved = login.getSharedPreferences("settings_pref", 0);
        assertFalse(saved.getBoolean("settings_sound", true));
        assertFalse(saved.getBoolean("settings_invite", true));
        assertFalse(saved.getBoolean("settings_chat_social", true));
        assertFalse(saved.getBoolean("settings_vibrate", true));
        // Turning music off also leaves the application's backgroundMusic field null.
        assertNull(Play.field(login.getApplication(), "backgroundMusic"));
        tap(login, settings, "languageButton");
        // A single language tap switches the language to "eng" and relabels the open scene; hiding
        // the scene then shows the login screen's own English text.
        assertEquals("eng", Settings.getInstance(login).getLanguage());
        assertTrue(Play.shown(login).contains("Music"));
        settings.hide(login.scene);
        assertTrue(Play.shown(login).contains("Log in"));
    }

    @Test
    public void feedbackMailsSupport() throws Exception {
        LoginActivity login = Play.open(LoginActivity.class, new Intent().putExtra("request_action", 2));
        tap(login, login, "settingsButton");
        tap(login, login.messageDialog2, "feedbackButton");
        tap(login, login.messageDialog2, "mailButton");
        // The first started activity after the mail tap is a chooser, and the send intent it wraps
        // is carried in EXTRA_INTENT.
        Intent mail = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void changedPasswordIsSavedAndMismatchIsRefused() throws Exception {
        SettingsScene settings = openFromMenu("ann");
        // The scene keeps the activity it was opened from, which is where its toasts and strings
        // come from.
        Activity menu = Play.field(settings, "activity");
        tap(menu, settings, "updateButton");
        type(menu, settings, "passwordField", "pw");
        type(menu, settings, "newPasswordField", "pw2");
        type(menu, settings, "renewPasswordField", "pw3");
        // With the update form open, the sign-out button submits it. A repeated password that
        // differs from the new one gives the not-match toast and changes nothing.
        tap(menu, settings, "signOutButton");
        assertEquals(menu.getString(R.string.login_password_not_match), ShadowToast.getTextOfLatestToast());
        type(menu, settings, "renewPasswordField", "pw2");
        tap(menu, settings, "signOutButton");
        // The server's reply is asynchronous, so the test waits up to 10 s for the success toast
        // before checking the remembered password.
        assertTrue(Play.await(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals("pw2", Settings.getInstance(menu).getRememberedPassword());
    }

    @Test
    public void signOutForgetsThePasswordAndReturnsToLogin() throws Exception {
        SettingsScene settings = openFromMenu("ann");
        Activity menu = Play.field(settings, "activity");
        tap(menu, settings, "renameButton");
        tap(menu, settings, "signOutButton");
        // Play.next(5) gives the next started activity within 5 s. The login form keeps the user
        // name but is shown with an empty password.
        LoginActivity login = (LoginActivity) Play.next(5);
        assertTrue(menu.isFinishing());
        assertEquals("ann", login.loginUserName.getText().toString());
        assertEquals("", login.loginPass.getText().toString());
        assertNull(Settings.getInstance(login).getRememberedPassword());
        // No further activity starts within 1 s after the login screen.
        assertNull(Play.next(1));
    }
}
