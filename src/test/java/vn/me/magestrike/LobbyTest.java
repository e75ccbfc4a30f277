package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import vn.me.magestrike.inventory.RecordList;
import vn.me.magestrike.inventory.Session;

/** Jobs 12 and 13: the board list and the waiting room, with a second player on a plain socket. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /** Makes the player on a socket (its tutorial offer goes there), logs in, goes from the menu to the board list. */
    static BoardListActivity board(String name) throws Exception {
        Peer made = new Peer(name);
        made.read(99);
        made.close();
        Play.tap(Play.login(name, "pw"), "Battle");
        BoardListActivity board = (BoardListActivity) Play.next(10);
        Play.tap(board, "Choose a room");
        return board;
    }

    /** Creates a room through the board list's dialog and returns the waiting room it opens. */
    static WaitingActivity create(BoardListActivity board, String name, String password) throws Exception {
        Play.tap(board, "Create room");
        Play.tap(board, "Room name");
        Peer.type(name);
        Play.tap(board, "Password");
        Peer.type(password);
        Peer.tap(board, board.waitingDialog, "confirmButton");
        return (WaitingActivity) Play.next(5);
    }

    static void wait(Activity a, String words) throws Exception {
        Play.await(() -> Play.shown(a).contains(words), 3);
        assertTrue(words + " not in " + Play.shown(a), Play.shown(a).contains(words));
    }

    /** Taps where a text stands (room cards are drawn by the list, which takes the touch itself). */
    static void tapText(Activity a, String words) {
        org.andengine.c.f.a_2 t = text(((org.andengine.ui.activity.BaseGameActivity) a).g().c(), words);
        float[] at = t.d(t.D() / 2, t.E() / 2);
        Play.tap(a, at[0], at[1]);
    }

    private static org.andengine.c.f.a_2 text(org.andengine.c.a_2 e, String words) {
        if (e instanceof org.andengine.c.f.a_2 && e.c() && words.equals(((org.andengine.c.f.a_2) e).M().toString())) {
            return (org.andengine.c.f.a_2) e;
        }
        for (int i = 0; i < e.p(); i++) {
            org.andengine.c.f.a_2 t = text((org.andengine.c.a_2) e.b(i), words);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The room list, refresh, a new room with a password, leaving it, and play now back to the menu. */
    @Test
    public void boardList() throws Exception {
        Peer bob = new Peer("bob");
        bob.send(104, (byte) 32, 1, "Bob room", "");
        bob.read(104, 0);
        BoardListActivity list = board("ann"), board = list;
        wait(board, "Bob room");
        Peer cid = new Peer("cid");
        cid.send(104, (byte) 32, 1, "Cid room", "");
        cid.read(104, 0);
        Play.tap(board, "Refresh");
        wait(board, "Cid room");
        org.andengine.c.f.a_2 card = text(board.g().c(), "Cid room");
        float[] gone = card.d(card.D() / 2, card.E() / 2);
        cid.close();
        Play.tap(board, "Refresh");
        Play.await(() -> !Play.shown(list).contains("Cid room"), 3);
        Play.tap(board, gone[0], gone[1]);
        assertFalse(board.requestPending);
        WaitingActivity room = create(board, "Ann room", "key");
        wait(room, "ann");
        bob.send(104, (byte) 0, 1, room.playerState.losses, "key");
        wait(room, "bob");
        Peer.tap(room, room, "closeButton");
        board = (BoardListActivity) Play.next(5);
        Play.tap(board, "Play now");
        assertEquals(MenuActivity.class, Play.next(5).getClass());
    }

    /** A locked room asks its password and refuses a wrong one; a full room and an unknown id refuse. */
    @Test
    public void joinRules() throws Exception {
        Peer bob = new Peer("bob"), dan = new Peer("dan"), eve = new Peer("eve");
        bob.send(104, (byte) 32, 1, "Locked", "key");
        bob.read(104, 0);
        dan.send(104, (byte) 32, 1, "Full", "");
        DataInputStream full = dan.read(104, 0);
        int zone = full.readInt(), id = full.readInt();
        dan.send(104, (byte) 7, zone, id, (byte) 2);
        eve.send(104, (byte) 0, zone, id, "");
        eve.read(104, 0);
        BoardListActivity board = board("ann");
        wait(board, "Locked");
        tapText(board, "Locked");
        wait(board, "Room password");
        Peer.tap(board, board.feedbackDialog, "inputField");
        Peer.type("nope");
        Peer.tap(board, board.feedbackDialog, "confirmButton");
        Play.await(() -> "Wrong room password".equals(toast()), 3);
        assertEquals("Wrong room password", toast());
        Play.tap(board, "Go to room");
        Play.tap(board, "Room ID");
        Peer.type("99");
        Peer.tap(board, board.inviteDialog, "confirmButton");
        wait(board, "The room does not exist.");
        Play.tap(board, "The room does not exist.");
        tapText(board, "Full");
        Play.await(() -> "That room is full".equals(toast()), 3);
        assertEquals("That room is full", toast());
        tapText(board, "Locked");
        Peer.tap(board, board.feedbackDialog, "inputField");
        Peer.type("key");
        Peer.tap(board, board.feedbackDialog, "confirmButton");
        assertEquals(WaitingActivity.class, Play.next(5).getClass());
    }

    /** Room chat both ways, player info, the map, ready, and the host's start opening the match. */
    @Test
    public void waitingRoom() throws Exception {
        Peer bob = new Peer("bob");
        WaitingActivity room = create(board("ann"), "Ann room", "");
        bob.send(104, (byte) 0, 1, room.playerState.losses, "");
        wait(room, "bob");
        bob.send(104, (byte) 9, 0, 0, "hi ann");
        bob.read(104, 9);
        wait(room, "hi ann");
        Peer.tap(room, room, "chatButton");
        Play.await(() -> room.messageDialog.isShowing(), 3);
        EditText say = room.messageDialog.findViewById(R.id.chat_input);
        say.setText("hi bob");
        say.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        DataInputStream chat = bob.read(104, 9);
        chat.skipBytes(12);
        assertEquals("hi bob", chat.readUTF());
        room.messageDialog.dismiss();
        Play.tap(room, 100, 400); // own seat: player info
        wait(room, "Win rate 0.00%");
        Play.tap(room, 400, 20); // top bar: map picker
        Play.await(() -> room.scene.B(), 3);
        Play.tap(room, 400, 290); // second of three maps, then the picker's close
        Play.tap(room, 20, 20);
        wait(room, "Desert");
        bob.read(104, 26);
        bob.send(108, 1, room.playerState.losses, true);
        Play.await(() -> room.roomState == 1 && room.playerState.findRoomById(bob.id).visible, 3);
        Peer.tap(room, room, "startButton");
        bob.read(104, 1);
        android.content.Intent[] next = new android.content.Intent[1];
        Play.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5);
        assertEquals(MageStrikeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The host starts only with even teams and every other player ready; a team change can unbalance them. */
    @Test
    public void startRules() throws Exception {
        Peer bob = new Peer("bob");
        WaitingActivity room = create(board("ann"), "Ann room", "");
        Peer.tap(room, room, "startButton");
        Play.await(() -> "Not enough players to start.".equals(toast()), 3);
        assertEquals("Not enough players to start.", toast());
        bob.send(104, (byte) 0, 1, room.playerState.losses, "");
        wait(room, "bob");
        Peer.tap(room, room, "startButton");
        Play.await(() -> "Not every player is ready.".equals(toast()), 3);
        assertEquals("Not every player is ready.", toast());
        bob.send(108, 1, room.playerState.losses, true);
        Play.tap(room, 700, 400); // an empty seat of the other team
        bob.read(104, 17);
        Play.await(() -> room.seatPlayerIds[3] == Session.profile.id, 3);
        ShadowToast.reset();
        Peer.tap(room, room, "startButton");
        Play.await(() -> "Not enough players to start.".equals(toast()), 3);
        assertEquals("Not enough players to start.", toast());
    }

    /** A bet above the host's gold is refused in the dialog; a valid one closes it and reaches the room, as do later ones. */
    @Test
    public void betRules() throws Exception {
        Peer bob = new Peer("bob");
        WaitingActivity room = create(board("ann"), "Ann room", "");
        bob.send(104, (byte) 0, 1, room.playerState.losses, "");
        wait(room, "bob");
        Peer.tap(room, room.betPanel, "betBox");
        Peer.tap(room, room.betPanel, "betBox");
        assertTrue(room.betDialog.isShowing());
        Peer.tap(room, room.betDialog, "goldInput");
        Peer.type("5000");
        Peer.tap(room, room.betDialog, "confirmButton");
        Play.await(() -> false, 0.3);
        assertTrue(room.betDialog.isShowing());
        Peer.tap(room, room.betDialog, "goldInput");
        Peer.type("500");
        Peer.tap(room, room.betDialog, "confirmButton");
        bob.read(104, 52);
        wait(room, "Bet: 500 gold");
        assertTrue(!room.betDialog.isShowing());
        // Later bets in the room are typed in the fields' input again and sent.
        for (String[] bet : new String[][] {{"goldInput", "300", "Bet: 300 gold"}, {"stoneInput", "200", "Bet: 200 stones"}}) {
            Peer.tap(room, room.infoDialog, "confirmButton");
            Peer.tap(room, room.betPanel, "betBox");
            Peer.tap(room, room.betPanel, "betBox");
            Peer.tap(room, room.betDialog, bet[0]);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            Peer.type(bet[1]);
            Peer.tap(room, room.betDialog, "confirmButton");
            bob.read(104, 52);
            wait(room, bet[2]);
        }
    }

    /** Ann makes a room, bob joins it, and ann taps an option of bob's seat's action menu. */
    static WaitingActivity seatOption(Peer bob, String option) throws Exception {
        WaitingActivity room = create(board("ann"), "Ann room", "");
        bob.send(104, (byte) 0, 1, room.playerState.losses, "");
        wait(room, "bob");
        menuOption(room, option);
        return room;
    }

    /** Ann taps an option of the action menu on bob's seat. */
    static void menuOption(WaitingActivity room, String option) throws Exception {
        Play.tap(room, 500, 400); // bob's seat: the action menu
        org.andengine.c.a_2 tile = (org.andengine.c.a_2) Peer.get(room.actionMenu, option);
        Play.await(() -> tile.i() == 1f, 3);
        Peer.tap(room, room.actionMenu, option);
    }

    /** The host kicks through the seat's menu; a kicked player is told and goes back to the board list. */
    @Test
    public void kick() throws Exception {
        Peer bob = new Peer("bob");
        WaitingActivity room = seatOption(bob, "optionOne");
        wait(room, "Kick bob out of the room?");
        Peer.tap(room, room.baseDialog, "confirmButton");
        DataInputStream kicked = bob.read(11);
        kicked.skipBytes(8);
        assertEquals(bob.id, kicked.readInt());
        Play.await(() -> room.seatPlayerIds[2] == -1, 3);
        assertEquals(-1, room.seatPlayerIds[2]);
    }

    /** An invitation on the board list joins the inviter's room; the kicked guest is sent back to the board list. */
    @Test
    public void invitation() throws Exception {
        Peer bob = new Peer("bob");
        bob.send(104, (byte) 32, 1, "Bob room", "");
        bob.read(104, 0);
        BoardListActivity board = board("ann");
        bob.send(104, (byte) 44, Session.profile.id);
        wait(board, "bob invites you to room 1 (bet 0).");
        Peer.tap(board, board.invitationDialog, "confirmButton");
        WaitingActivity room = (WaitingActivity) Play.next(5);
        wait(room, "bob");
        Peer.tap(room, room, "readyButton");
        DataInputStream ready = bob.read(108);
        assertEquals(Session.profile.id, ready.readInt());
        assertTrue(ready.readBoolean());
        bob.send(11, 1, 1, Session.profile.id);
        assertEquals(BoardListActivity.class, Play.next(5).getClass());
        assertEquals("You were kicked out of the room.", toast());
    }

    /** Bob, made a friend of ann's on plain sockets. */
    static Peer annsFriend() throws Exception {
        Peer bob = new Peer("bob");
        Peer ann = new Peer("ann");
        bob.read(99); // bob's character is made
        ann.send(121, (byte) 3, bob.id, "");
        bob.read(121, 3);
        bob.send(121, (byte) 4, ann.id);
        bob.read(121, 4);
        ann.close();
        return bob;
    }

    /**
     * Remove friend in a seat's menu asks first; the request goes out only on confirm.
     * A later kick question in the same dialog drops the "Remove friend" title.
     */
    @Test
    public void removeFriend() throws Exception {
        Peer bob = annsFriend();
        WaitingActivity room = seatOption(bob, "optionFive");
        wait(room, "Remove bob from your friends?");
        assertTrue(Play.shown(room).contains("Remove friend"));
        assertTrue(RecordList.getInstance().isActive(bob.id));
        Peer.tap(room, room.baseDialog, "confirmButton");
        bob.read(121, 1);
        Play.await(() -> !RecordList.getInstance().isActive(bob.id), 3);
        assertTrue(!RecordList.getInstance().isActive(bob.id));
        menuOption(room, "optionOne");
        wait(room, "Kick bob out of the room?");
        assertTrue(Play.shown(room).toString(), !Play.shown(room).contains("Remove friend"));
    }

    /** The host invites a friend from an empty seat. */
    @Test
    public void invite() throws Exception {
        Peer bob = annsFriend();
        WaitingActivity room = create(board("ann"), "Ann room", "");
        Peer.tap(room, room.seatPanels[1], "boardButton");
        wait(room, "bob");
        for (Object area : new ArrayList<>((List<?>) Peer.get(room.scene, "areas"))) {
            if (((org.andengine.c.a_2) area).y() instanceof vn.me.magestrike.model.Ranking) {
                float[] at = ((org.andengine.c.d.c) area).d(60, 22); // the row's invite button
                Play.tap(room, at[0], at[1]);
            }
        }
        DataInputStream invited = bob.read(104, 44);
        assertEquals("ann", invited.readUTF());
        invited.readInt();
        assertEquals(room.playerState.losses, invited.readInt());
    }
}
