/*
 * Robolectric tests of world, private and room chat, each against a fresh GameServer, with one or
 * more Peer clients playing the other players by sending and reading numbered messages. The
 * helpers read back the lines a ChatDialog lists, type and send a line, and pull the text out of a
 * world chat message a Peer receives. Each test drives the app's screens and checks both what the
 * dialog shows and what reaches the peer.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import vn.me.magestrike.inventory.ChatCache;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.RecordList;
import vn.me.magestrike.inventory.RecordManager;
import vn.me.magestrike.model.ChatMessage;
import vn.me.magestrike.util.LoadState;
import vn.me.magestrike.view.ChatDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    GameServer server;

    @Before
    public void start() throws Exception {
        server = Play.start();
        // Inventory, records and chat cache are reset before each test so nothing from an earlier
        // test shows up in the lists or unread counts.
        InventoryManager.getInstance().setLoadState(LoadState.NORMAL);
        RecordList.getInstance().clear();
        RecordManager.getInstance().reset();
        ChatCache.getInstance().clear();
    }

    @After
    public void stop() throws Exception {
        Play.stop(server);
    }

    /** The lines the chat dialog lists, as "sender: text". */
    static List<String> lines(ChatDialog chat) {
        ListView list = chat.findViewById(R.id.list_chat);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatMessage m = (ChatMessage) list.getAdapter().getItem(i);
            lines.add(m.senderName + ": " + m.content);
        }
        return lines;
    }

    /** The text of the next world chat line the peer gets. */
    static String said(Peer peer) throws Exception {
        // Skips an int and a first UTF string, returning the second UTF string as the line's text.
        java.io.DataInputStream in = peer.read(111, 2);
        in.readInt();
        in.readUTF();
        return in.readUTF();
    }

    /** Types a line into the chat dialog and taps its send button. */
    static void say(ChatDialog chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_icon).performClick();
        // An await on a condition that never holds gives the send 0.2 s to take effect before the
        // caller checks.
        Play.await(() -> false, 0.2);
    }

    /** World chat: a line from another player shows as a banner that opens the chat; a line said reaches everyone. */
    @Test
    public void worldChat() throws Exception {
        try (Peer bob = SocialTest.peer("bob")) {
            MenuActivity menu = MenuTest.running((MenuActivity) SocialTest.login("ann"));
            bob.send(111, (byte) 2, "hello all");
            // the banner takes touches once its fade-in starts
            assertTrue(Play.await(() -> ((List<?>) SocialTest.field(menu.g().c(), "areas")).contains(SocialTest.field(menu, "messageText")), 5));
            SocialTest.tapText(menu, "bob:hello all");
            ChatDialog chat = menu.getMessageDialog();
            assertTrue(Play.await(chat::isShowing, 5));
            assertEquals(List.of("bob: hello all"), lines(chat));
            // bob first takes the world line the server returns for his own message, so said(bob)
            // then yields ann's reply.
            bob.read(111, 2);
            // The blank line goes first: since bob's next line is "hi bob" and the list shows just
            // two lines, whitespace-only input is not sent.
            for (String line : new String[] {"   ", "hi bob"}) {
                say(chat, line);
            }
            assertEquals("hi bob", said(bob));
            assertTrue(Play.await(() -> lines(chat).equals(List.of("bob: hello all", "ann: hi bob")), 5));
            // On the private tab with no partner chosen, a line reaches no one: the list stays
            // empty, yet the input is still cleared.
            chat.findViewById(R.id.chat_title_private).performClick();
            say(chat, "to no one");
            assertTrue(lines(chat).isEmpty());
            assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        }
    }

    /** A private message waits unread; the inbox opens its history, a reply reaches the sender, reading clears the marks. */
    @Test
    public void privateChatAndUnread() throws Exception {
        try (Peer bob = SocialTest.peer("bob"); Peer ann = SocialTest.peer("ann")) {
            // bob messages ann while her peer is online, and her read makes sure it was delivered
            // before both close; the app's later login as ann finds it unread.
            bob.send(19, (byte) 2, ann.id, "ann", "are you there");
            ann.read(19, 2);
        }
        try (Peer bob = SocialTest.peer("bob")) {
            SocialActivity social = SocialTest.friends("ann");
            Object scene = social.socialScene;
            // The "1" is the unread mark on the friends screen.
            assertTrue(Play.shown(social).contains("1"));
            SocialTest.press(social, scene, "mailButton");
            assertTrue(Play.await(() -> Play.shown(social).containsAll(List.of("bob", "are you there", "1")), 5));
            SocialTest.tapText(social, "bob");
            ChatDialog chat = social.getMessageDialog();
            assertTrue(Play.await(() -> lines(chat).equals(List.of("bob: are you there")), 5));
            say(chat, "yes");
            bob.read(19, 2);
            assertTrue(Play.await(() -> lines(chat).contains("ann: yes"), 5));
            chat.dismiss();
            // Closing the dialog after reading brings the pending count to 0 and removes the mark,
            // while the inbox now shows the reply "yes".
            assertTrue(Play.await(() -> RecordManager.getInstance().pendingCount == 0 && !Play.shown(social).contains("1"), 5));
            assertTrue(Play.shown(social).contains("yes"));
        }
    }

    /** Room chat: in a friend's room the chat opens on the room tab; lines go to the room and come from it. */
    @Test
    public void roomChat() throws Exception {
        try (Peer bob = SocialTest.peer("bob")) {
            SocialTest.befriend("ann", bob);
            // bob opens a room and waits for the server's answer, so ann's friends list can offer
            // the join button.
            bob.send(104, (byte) 32, 1, "bob's room", "");
            bob.read(104, 0);
            SocialActivity social = SocialTest.friends("ann");
            assertTrue(Play.shown(social).toString(), Play.await(() -> Play.shown(social).contains("bob"), 5));
            SocialTest.tapText(social, "bob");
            // The join button of the first entry in the friend list is pressed to enter bob's
            // room.
            SocialTest.press(social, ((org.andengine.c.a_2) SocialTest.field(social.socialScene, "friendList")).b(0), "joinButton");
            WaitingActivity room = (WaitingActivity) Play.next(5);
            assertTrue(Play.await(room::isRunning, 10));
            Play.tap(room, room.chatButton);
            ChatDialog chat = room.getMessageDialog();
            assertTrue(Play.await(chat::isShowing, 5));
            say(chat, "ready?");
            bob.read(104, 9);
            // bob's line "go" goes to the room, and the list must show both lines in the order
            // they were said.
            bob.send(104, (byte) 9, 0, 0, "go");
            assertTrue(Play.await(() -> lines(chat).equals(List.of("ann: ready?", "bob: go")), 5));
        }
    }
}
