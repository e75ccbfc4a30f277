/*
 * Tests how a logged-in client reacts to messages the server pushes while the menu shows. One test
 * has two Peer clients each send a request naming the player's profile id. It answers the prompt
 * each request raises with a different button and checks what each peer reads back. The other test
 * stops the server under the menu and follows the lost-connection alert to the splash screen.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.app.AlertDialog;
import android.widget.TextView;

import java.io.DataInputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.view.MessageDialog;

/** What the server says on any screen (job 8): notices, and another player's request (dialog 333). */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * Set in setUp and handed back to Play.stop in tearDown, so each test gets a fresh server and
     * reset singletons.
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

    /** The request prompt showing this text, or null. */
    private static Dialog prompt(String text) throws Exception {
        // Searches every dialog shown so far, not just the latest, and matches on the message
        // text, because both requests raise the same dialog id.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MessageDialog && d.isShowing() && text.equals(Play.<TextView>field(d, "messageView").getText().toString())) {
                return d;
            }
        }
        return null;
    }

    /** Taps a button of the request prompt once it shows this text. */
    private static void answer(String text, int button) throws Exception {
        assertTrue(Play.await(() -> prompt(text) != null, 10));
        prompt(text).findViewById(button).performClick();
        // A condition that never holds just runs the looper for 0.1 s, so the click's listener can
        // send its reply before a peer reads.
        Play.await(() -> false, 0.1);
    }

    @Test
    public void anotherPlayersRequestIsPromptedAndAnswered() throws Exception {
        Activity menu = Play.login("ann", "pw");
        try (Peer cat = new Peer("cat"); Peer bob = new Peer("bob")) {
            // Opcode 126 with sub 60 and the player's own id is what the app shows as a request
            // prompt.
            cat.send(126, (byte) 60, Session.profile.id);
            answer("cat wants to trade with you", R.id.negativeButton);
            // Declining reaches the requester as an opcode 10 message whose first field is the
            // refusal text.
            assertEquals("ann does not trade now", cat.read(10).readUTF());
            // Robolectric prepares a managed dialog only when it makes it; Android prepares it at every show.
            menu.removeDialog(333);
            bob.send(126, (byte) 60, Session.profile.id);
            answer("bob wants to trade with you", R.id.positiveButton);
            // Accepting reaches the requester as 126/61; its first int is skipped and the second
            // must be the accepting peer's id.
            DataInputStream trade = bob.read(126, 61);
            trade.readInt();
            assertEquals(bob.id, trade.readInt());
        }
    }

    @Test
    public void lostConnectionIsToldAndLeadsBackToTheSplash() throws Exception {
        Activity menu = Play.login("ann", "pw");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = menu.getComponentName();
        // Makes the shadow ActivityManager report the menu as the top task, as a device would
        // while it is on screen.
        shadowOf((ActivityManager) menu.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // Stopping the server drops the client's open connection.
        server.stop();
        assertTrue(Play.await(() -> Play.dialog() != null, 10));
        assertEquals(menu.getString(R.string.dialog_title_lost_connection), shadowOf(Play.dialog()).getTitle());
        Play.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Play.next(5) instanceof SplashActivity);
    }
}
