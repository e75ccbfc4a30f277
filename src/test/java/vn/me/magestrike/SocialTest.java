/*
 * Drives the friends screen, with Peer connections acting as the other players. The static helpers
 * are shared with other tests. They make accounts through peers, read private fields by reflection
 * up the class chain, type into input dialogs, and find visible texts by walking the scene tree.
 * Each test starts a game server and resets the inventory, record and chat singletons, and peers
 * are closed by try-with-resources. The tests then check friend requests, accept, decline and
 * remove, password-checked gifts, trade and room joins, the gold ranking and search.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import vn.me.magestrike.inventory.ChatCache;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.RecordList;
import vn.me.magestrike.inventory.RecordManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.util.LoadState;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /** A peer whose character is made. */
    static Peer peer(String name) throws Exception {
        Peer p = new Peer(name);
        // The reply (111, 0) is read before returning, so the character exists when the caller
        // goes on.
        p.read(111, 0);
        return p;
    }

    /** Logs in (Play.login) to an account made with a character by a peer; the screen it opens. */
    static Activity login(String name) throws Exception {
        // The peer is closed at once; only the account it made is needed for the login.
        peer(name).close();
        return Play.login(name, "pw");
    }

    /** A field of the object or its classes, private or not. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // The loop has no stop condition. Past Object, getSuperclass returns null and the next
        // lookup throws NullPointerException, so an unknown name fails with that exception rather
        // than returning.
        for (Class<?> k = owner.getClass(); ; k = k.getSuperclass()) {
            try {
                java.lang.reflect.Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked, so a wrong T shows up as a ClassCastException where the
                // caller assigns the result.
                return (T) f.get(owner);
            } catch (NoSuchFieldException up) {
                // look in the superclass
            }
        }
    }

    /** Taps the control held in a field of owner. */
    static void press(Activity activity, Object owner, String name) throws Exception {
        Play.tap(activity, (org.andengine.c.d.c) field(owner, name));
    }

    /** Types into the text field's input dialog, opened by a tap, and presses Enter. */
    static void type(Activity activity, org.andengine.c.d.c field, String text) throws Exception {
        Play.tap(activity, field);
        Play.await(() -> false, 0.1);
        // The latest shown dialog is taken to be the input dialog opened by the tap.
        EditText input = field(ShadowDialog.getLatestDialog(), "inputText");
        input.setText(text);
        // Only a key-up Enter event is dispatched, and it submits the typed text.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Play.await(() -> false, 0.1);
    }

    GameServer server;

    @Before
    public void start() throws Exception {
        server = Play.start();
        // These singletons persist across tests in the JVM, so each test resets them to start from
        // an empty state.
        InventoryManager.getInstance().setLoadState(LoadState.NORMAL);
        RecordList.getInstance().clear();
        RecordManager.getInstance().reset();
        ChatCache.getInstance().clear();
    }

    @After
    public void stop() throws Exception {
        Play.stop(server);
    }

    /** Taps exactly where a visible text of the screen's scene stands. */
    static void tapText(Activity activity, String words) throws Exception {
        // The search starts at the root scene, so any visible text on the screen can match.
        org.andengine.c.f.a_2 text = find(((org.andengine.ui.activity.BaseGameActivity) activity).g().c(), words);
        assertTrue("not shown: " + words + " in " + Play.shown(activity), text != null);
        Play.tap(activity, text);
    }

    private static org.andengine.c.f.a_2 find(org.andengine.c.a_2 e, String words) {
        // An entity whose c() is false is skipped together with all its children.
        if (!e.c()) {
            return null;
        }
        if (e instanceof org.andengine.c.f.a_2 && words.equals(((org.andengine.c.f.a_2) e).M().toString())) {
            return (org.andengine.c.f.a_2) e;
        }
        org.andengine.c.f.a_2 found = null;
        // Children are walked from the highest index down, and the walk stops at the first match.
        // When the same words appear twice, the later child wins.
        for (int i = e.p() - 1; i >= 0 && found == null; i--) {
            found = find((org.andengine.c.a_2) e.b(i), words);
        }
        return found;
    }

    /** Makes the player named a friend of the peer. */
    static void befriend(String name, Peer peer) throws Exception {
        try (Peer p = peer(name)) {
            // The other player's peer sends the request (subtype 3), and the given peer reads it.
            // That peer answers with subtype 4 and reads the reply before the other peer closes.
            p.send(121, (byte) 3, peer.id, "");
            peer.read(121, 3);
            peer.send(121, (byte) 4, p.id);
            peer.read(121, 4);
        }
    }

    /** The friends screen, opened from the menu after logging in. */
    static SocialActivity friends(String name) throws Exception {
        MenuActivity menu = MenuTest.running((MenuActivity) login(name));
        Play.tap(menu, "Friends");
        SocialActivity social = (SocialActivity) Play.next(5);
        assertTrue(Play.await(social::isRunning, 10));
        // After the screen runs, a half-second pause lets its lists load.
        Play.await(() -> false, 0.5);
        return social;
    }

    /** A player found by name is asked to be a friend; once that player accepts, the friends list shows the friend. */
    @Test
    public void searchAndAddFriend() throws Exception {
        try (Peer bob = peer("bob")) {
            SocialActivity social = friends("ann");
            Object scene = social.socialScene;
            press(social, scene, "searchButton");
            type(social, field(scene, "searchField"), "bob");
            assertTrue(Play.await(() -> Play.shown(social).contains("Add friend"), 5));
            Play.tap(social, "Add friend");
            Object add = field(scene, "addFriendDialog");
            type(social, field(add, "input"), "hi");
            press(social, add, "confirmButton");
            // The peer receives the request sent from the UI, then accepts it with subtype 4,
            // addressed to the session's own id.
            bob.read(121, 3);
            bob.send(121, (byte) 4, Session.profile.id);
            press(social, scene, "friendsButton");
            assertTrue(Play.await(() -> Play.shown(social).contains("bob"), 5));
        }
    }

    /** Requests received show in the list: one accepted becomes a friend, one declined goes; a friend can be removed. */
    @Test
    public void acceptDeclineRemove() throws Exception {
        try (Peer bob = peer("bob"); Peer cat = peer("cat")) {
            SocialActivity social = friends("ann");
            bob.send(121, (byte) 3, Session.profile.id, "hello");
            cat.send(121, (byte) 3, Session.profile.id, "hi");
            bob.read(121, 3);
            assertTrue(Play.await(() -> Play.shown(social).containsAll(List.of("bob", "cat")), 5));
            tapText(social, "bob");
            // The request message is shown with a trailing newline.
            assertTrue(Play.shown(social).contains("hello\n"));
            Play.tap(social, "Accept");
            bob.read(121, 3);
            tapText(social, "cat");
            Play.tap(social, "Decline");
            assertTrue(Play.await(() -> !Play.shown(social).contains("cat"), 5));
            Object scene = social.socialScene;
            press(social, scene, "searchButton");
            type(social, field(scene, "searchField"), "bob");
            assertTrue(Play.await(() -> Play.shown(social).contains("Remove friend"), 5));
            Play.tap(social, "Remove friend");
            press(social, field(scene, "removeFriendDialog"), "confirmButton");
            press(social, scene, "friendsButton");
            assertTrue(Play.await(() -> Play.shown(social).contains("You have no friends yet."), 5));
            // Removing the friend sends the peer a (121, 1) message, which is read here.
            bob.read(121, 1);
        }
    }

    /** A friend's row: a gift (with the account password), a trade request, joining the friend's room. */
    @Test
    public void friendActions() throws Exception {
        try (Peer bob = peer("bob")) {
            befriend("ann", bob);
            SocialActivity social = friends("ann");
            Object scene = social.socialScene;
            assertTrue(Play.await(() -> Play.shown(social).contains("bob"), 5));
            tapText(social, "bob");
            // The first round uses a wrong password and the second uses the account's own "pw".
            // Only the second pays, so gold goes from 1000 to 900.
            for (String password : new String[] {"bob", "pw"}) {
                press(social, scene, "friendActionButton");
                assertTrue(Play.await(() -> Play.shown(social).contains("Room password"), 5));
                Object gift = field(scene, "transactionDialog");
                type(social, field(gift, "inputField"), password);
                press(social, gift, "confirmButton");
                String said = password.equals("pw") ? "You gave 100 gold to bob" : "Wrong password";
                assertTrue(Play.await(() -> said.equals(ShadowToast.getTextOfLatestToast()), 5));
            }
            assertEquals(900, Session.profile.gold);
            // The first row of the friend list holds the friend's action buttons.
            Object row = ((org.andengine.c.a_2) field(scene, "friendList")).b(0);
            press(social, row, "tradeButton");
            // The trade tap reaches the friend as a (126, 65) message.
            bob.read(126, 65);
            press(social, row, "joinButton");
            assertTrue(Play.await(() -> "Your friend is not in a room".equals(ShadowToast.getTextOfLatestToast()), 5));
            // Joining fails until the friend's peer makes a room, and its reply is read before the
            // second join.
            bob.send(104, (byte) 32, 1, "bob's room", "");
            bob.read(104, 0);
            press(social, row, "joinButton");
            assertTrue(Play.next(5) instanceof WaitingActivity);
        }
    }

    /** The gold ranking lists the richest first; a search for no one says so; an invitation needs a room. */
    @Test
    public void rankingSearchInvite() throws Exception {
        try (Peer bob = peer("bob")) {
            // The peer is seeded before the login, and its reply is read.
            bob.send(46, (byte) 2, 1, (byte) 0, 2, 1);
            bob.read(46, 2);
            SocialActivity social = friends("ann");
            Object scene = social.socialScene;
            press(social, scene, "topButton");
            press(social, scene, "rankGoldTab");
            assertTrue(Play.await(() -> Play.shown(social).contains("1000 gold"), 5));
            // The first ranking row is the logged-in user.
            assertEquals("ann", ((org.andengine.c.f.a_2) field(((org.andengine.c.a_2) field(scene, "friendList")).b(0), "nameText")).M().toString());
            press(social, scene, "searchButton");
            type(social, field(scene, "searchField"), "nobody");
            assertTrue(Play.await(() -> "No player found.".equals(ShadowToast.getTextOfLatestToast()), 5));
            // A failed search shows only the toast and no player row.
            assertFalse(Play.shown(social).contains("Add friend"));
            type(social, field(scene, "searchField"), "bob");
            assertTrue(Play.await(() -> Play.shown(social).contains("Join room"), 5));
            Play.tap(social, "Join room");
            // The invitation needs the user to be in a room, so it is refused with a toast.
            assertTrue(Play.await(() -> "You are not in a room".equals(ShadowToast.getTextOfLatestToast()), 5));
        }
    }
}
