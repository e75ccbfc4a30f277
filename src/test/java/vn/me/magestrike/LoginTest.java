/*
 * Drives the login screen end to end against a local GameServer that each test starts and stops.
 * screen() drops any client connection and opens LoginActivity with request_action 2, so the form
 * is shown. send() fills the fields for the login or register mode and submits. Each test then
 * waits on a toast, a dialog or the next started activity. Toasts are reset before each submit, so
 * a check sees only what that submit brought.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/** Log in and register from the login screen (jobs 4 and 5). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
     * Disconnects the shared client first, so the screen opens with no connection left over from
     * an earlier Play.login in the same test.
     */
    private static LoginActivity screen() throws Exception {
        vn.me.magestrike.net.Client.getInstance().disconnect();
        return Play.open(LoginActivity.class, new Intent().putExtra("request_action", 2));
    }

    /** Fills the fields the mode shows (name, password, retyped password) and taps the button. */
    private static void send(LoginActivity login, String... fields) throws Exception {
        // Three fields mean registration. The test waits for mode 2 before filling, so the text
        // goes into fields of the form that is actually shown. With two fields only the login
        // form's fields are set.
        if (fields.length > 2) {
            Play.tap(login, "Register");
            Play.await(() -> login.mode == 2, 5);
            login.registerUserName.setText(fields[0]);
            login.registerPass.setText(fields[1]);
            login.registerRePass.setText(fields[2]);
        } else {
            login.loginUserName.setText(fields[0]);
            login.loginPass.setText(fields[1]);
        }
        ShadowToast.reset();
        // The submit tap targets the entity held in the private modeSwitch field, which is read
        // reflectively.
        Play.tap(login, Play.<org.andengine.c.d.c>field(login, "modeSwitch"));
    }

    /**
     * False when no toast has been shown since the last reset, because the resource string never
     * equals a null latest text.
     */
    private static boolean toast(int text) {
        return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedAndSavedLoginsOpenTheMenu() throws Exception {
        // The first login makes sure ann exists, and the second must reach the menu. After a
        // disconnect, opening with no extras must reach the menu from the saved login alone.
        Play.login("ann", "pw");
        assertTrue(Play.login("ann", "pw") instanceof MenuActivity);
        vn.me.magestrike.net.Client.getInstance().disconnect();
        Play.open(LoginActivity.class, new Intent());
        assertTrue(Play.next(10) instanceof MenuActivity);
    }

    @Test
    public void wrongPasswordShowsTheFailedLoginDialog() throws Exception {
        Play.login("ann", "pw");
        LoginActivity login = screen();
        send(login, "ann", "nope");
        // A wrong password shows the login_failed dialog and closes the connection. No activity
        // follows within half a second.
        assertTrue(Play.await(() -> Play.dialog() != null, 10));
        assertEquals(login.getString(R.string.login_failed), shadowOf(Play.dialog()).getTitle());
        assertTrue(Play.await(() -> !vn.me.magestrike.callback.NetworkClient.isConnected(), 5));
        assertNull(Play.next(0.5));
    }

    @Test
    public void noServerToastsConnectionFailed() throws Exception {
        // Stopping the server before submitting makes the connect fail, which must give the
        // connection-failed toast.
        server.stop();
        LoginActivity login = screen();
        send(login, "ann", "pw");
        assertTrue(Play.await(() -> toast(R.string.login_connection_failed), 10));
    }

    @Test
    public void anotherVersionIsSentToTheUpdate() throws Exception {
        // The server now asks for another version. Its dialog's positive answer must start a view
        // intent at the given address and finish the login screen.
        server.requireVersion("9.9.9", "http://127.0.0.1/update");
        LoginActivity login = screen();
        send(login, "ann", "pw");
        assertTrue(Play.await(() -> Play.dialog() != null, 10));
        assertEquals("Version 9.9.9 is out", shadowOf(Play.dialog()).getMessage());
        Play.answer(AlertDialog.BUTTON_POSITIVE);
        Intent view = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/update", view.getDataString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registeringLogsInToTheCharacterScreen() throws Exception {
        LoginActivity login = screen();
        send(login, "bob", "pw", "pw");
        assertTrue(Play.next(10) instanceof SexActivity);
    }

    @Test
    public void registerRejectsEmptyMismatchedAndTakenFields() throws Exception {
        Play.login("ann", "pw");
        LoginActivity login = screen();
        // A name of only a space counts as invalid. The empty password and the mismatched retype
        // each give their own toast, in that order.
        send(login, " ", "pw", "pw");
        assertTrue(Play.await(() -> toast(R.string.login_username_invalid), 2));
        send(login, "bob", "", "pw");
        assertTrue(Play.await(() -> toast(R.string.login_password_missing), 2));
        send(login, "bob", "pw", "pw2");
        assertTrue(Play.await(() -> toast(R.string.login_password_not_match), 2));
        // Going to login mode and back to register must leave the password label reading two
        // asterisks.
        Play.tap(login, "Log in");
        Play.await(() -> login.mode == 1, 5);
        Play.tap(login, "Register");
        Play.await(() -> login.mode == 2, 5);
        assertEquals("**", login.passLabel.M().toString());
        send(login, "ann", "x", "x");
        assertTrue(Play.await(() -> "Name ann is taken".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertNull(Play.next(0.5));
    }

    @Test
    public void vietnameseCarriersActivateBySmsOthersDoNot() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With this operator code registration goes straight to the character screen, with no
        // activation dialog.
        shadowOf(phone).setNetworkOperator("31026");
        send(screen(), "bob", "pw", "pw");
        assertTrue(Play.next(10) instanceof SexActivity);
        // With this operator code an activation dialog appears. Accepting it sends "ACT" plus the
        // name by SMS, and the character screen still opens. Reporting the SMS intent as RESULT_OK
        // must toast success and activate the account on the server.
        shadowOf(phone).setNetworkOperator("45204");
        LoginActivity login = screen();
        send(login, "cat", "pw", "pw");
        assertTrue(Play.await(() -> Play.dialog() != null, 10));
        assertEquals(login.getString(R.string.active_message), shadowOf(Play.dialog()).getMessage());
        Play.answer(AlertDialog.BUTTON_POSITIVE);
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms =
                shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("ACT cat", sms.getText());
        assertTrue(Play.next(10) instanceof SexActivity);
        sms.getSentIntent().send(login, android.app.Activity.RESULT_OK, null);
        assertTrue(Play.await(() -> toast(R.string.toast_msg_send_sms_succeeded) && server.activated("cat"), 10));
    }
}
