/*
 * Robolectric tests against a GameServer started and stopped for each test. Each registers a new
 * account through LoginActivity to reach SexActivity. One test picks a gender and an element
 * through to MenuActivity; the other declines the choice and goes back to login.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.Session;

/** Making the character of a new account (job 7): gender, then element, then the menu. */
@RunWith(RobolectricTestRunner.class)
public class CharacterTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /** A new account's character screen, reached by registering. */
    private static SexActivity newAccount(String user) throws Exception {
        // With request_action 2 the login screen opens; the Register tap switches it to mode 2,
        // which the test awaits before filling the register fields.
        LoginActivity login = Play.open(LoginActivity.class, new Intent().putExtra("request_action", 2));
        Play.tap(login, "Register");
        Play.await(() -> login.mode == 2, 5);
        login.registerUserName.setText(user);
        login.registerPass.setText("pw");
        login.registerRePass.setText("pw");
        // The private modeSwitch sprite is fetched by name and tapped to submit the registration,
        // which opens SexActivity.
        Play.tap(login, Play.<org.andengine.c.d.c>field(login, "modeSwitch"));
        SexActivity sex = (SexActivity) Play.next(10);
        Play.await(() -> sex.femaleSprite.g() < 400, 10);
        return sex;
    }

    @Test
    public void genderThenElementLeadsToTheMenu() throws Exception {
        SexActivity sex = newAccount("eve");
        Play.tap(sex, sex.femaleSprite);
        assertTrue(Play.await(() -> Play.dialog() != null, 5));
        assertEquals("You chose Female. Continue?", shadowOf(Play.dialog()).getMessage());
        Play.answer(AlertDialog.BUTTON_POSITIVE);
        // Accepting the dialog sends the gender; the test waits for tempLabel to appear and any
        // spinner to stop before tapping.
        assertTrue(Play.await(() -> sex.tempLabel != null, 10));
        assertTrue(Play.await(() -> !Play.spinning(), 2));
        // A tap at (253, 176) picks an element; the shown text must then include Water.
        Play.tap(sex, 189 + 64, 5 + 171);
        assertTrue(Play.shown(sex).contains("Water"));
        Play.tap(sex, "Confirm");
        assertTrue(Play.next(10) instanceof MenuActivity);
        // Choosing Female leaves gender 0 in the session profile, and a fresh login with the same
        // account goes straight to the menu, so the character was kept by the server.
        assertEquals(0, Session.profile.gender);
        assertTrue(Play.login("eve", "pw") instanceof MenuActivity);
    }

    @Test
    public void chooseAgainSendsNothingAndBackReturnsToLogin() throws Exception {
        SexActivity sex = newAccount("eve");
        Play.tap(sex, sex.maleSprite);
        assertTrue(Play.await(() -> Play.dialog() != null, 5));
        Play.answer(AlertDialog.BUTTON_NEGATIVE);
        // An await on a condition that never holds is a one-second pause, giving the declined
        // dialog time to act before the test checks that no label was made.
        Play.await(() -> false, 1);
        assertNull(sex.tempLabel);
        sex.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the character screen finishes it, drops the connection and returns to
        // LoginActivity.
        assertTrue(sex.isFinishing());
        assertFalse(NetworkClient.isConnected());
        assertTrue(Play.next(5) instanceof LoginActivity);
    }
}
