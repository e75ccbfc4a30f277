package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.io.DataInputStream;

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
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /** Taps a button of the request prompt once it shows this text. */
    private static void answer(String text, int button) throws Exception {
        assertTrue(Play.await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(Play.<TextView>field(ShadowDialog.getLatestDialog(), "messageView").getText().toString()), 10));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Play.await(() -> false, 0.1);
    }

    @Test
    public void anotherPlayersRequestIsPromptedAndAnswered() throws Exception {
        Activity menu = Play.login("ann", "pw");
        try (Peer cat = new Peer("cat"); Peer bob = new Peer("bob")) {
            cat.send(126, (byte) 60, Session.profile.id);
            answer("cat wants to trade with you", R.id.negativeButton);
            assertEquals("ann does not trade now", cat.read(10).readUTF());
            // Robolectric prepares a managed dialog only when it makes it; Android prepares it at every show.
            menu.removeDialog(333);
            bob.send(126, (byte) 60, Session.profile.id);
            answer("bob wants to trade with you", R.id.positiveButton);
            DataInputStream trade = bob.read(126, 61);
            trade.readInt();
            assertEquals(bob.id, trade.readInt());
        }
    }
}
