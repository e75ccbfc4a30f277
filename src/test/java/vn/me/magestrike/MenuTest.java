package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.util.LoadState;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    GameServer server;

    @Before
    public void start() throws Exception {
        server = Play.start();
        InventoryManager.getInstance().setLoadState(LoadState.NORMAL);
    }

    @After
    public void stop() throws Exception {
        Play.stop(server);
    }

    /** The text of the toast the action brings. */
    static String toast(Runnable action) throws Exception {
        int shown = ShadowToast.shownToastCount();
        action.run();
        assertTrue(Play.await(() -> ShadowToast.shownToastCount() > shown, 5));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The menu once running with the game config, its first-run help overlay (top left) closed by a touch. */
    static MenuActivity running(MenuActivity menu) throws Exception {
        assertTrue(Play.await(() -> menu.isRunning() && InventoryManager.getInstance().getLoadState() == LoadState.LOADED, 10));
        assertTrue(Play.await(() -> !Play.spinning(), 2));
        Play.tap(menu, 100, 100);
        return menu;
    }

    /** The class of the activity that a tap on this building (or on the button in this field) started. */
    static String opens(String words) throws Exception {
        MenuActivity menu = running(Play.open(MenuActivity.class, null));
        if (words.endsWith("Button")) {
            SocialTest.press(menu, menu, words);
        } else {
            Play.tap(menu, words);
        }
        assertTrue(menu.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** The menu loads the game config (reply 527 fills the inventory) and opens the friends screen. */
    @Test
    public void menuOpensFriends() throws Exception {
        MenuActivity menu = running((MenuActivity) SocialTest.login("mia"));
        Play.tap(menu, "Friends");
        assertTrue(Play.next(5) instanceof SocialActivity);
    }

    /** Buildings open their screens when the level allows; the shop needs a win or a level, else its NPC says so. */
    @Test
    public void buildingsOpenWhenUnlocked() throws Exception {
        SocialTest.login("ned");
        assertEquals(".BoardListActivity", opens("Battle"));
        assertEquals(".ResearchActivity", opens("Research"));
        assertEquals(".ChoTroiActivity", opens("Market"));
        assertEquals(".TutorialActivity", opens("guideButton"));
        MenuActivity menu = running(Play.open(MenuActivity.class, null));
        Play.tap(menu, "Shop");
        assertTrue(menu.messageDialog3.isShowing());
        assertTrue(Play.shown(menu).contains("Your level is too low for the shop."));
        Session.profile.wins = 1;
        assertEquals(".ShopActivity", opens("Shop"));
    }

    /** Back closes an open NPC message first; then it leaves the menu and closes the connection. */
    @Test
    public void backQuits() throws Exception {
        MenuActivity menu = running((MenuActivity) SocialTest.login("bo"));
        Play.tap(menu, "Shop");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(menu.messageDialog3.isShowing());
        assertFalse(menu.isFinishing());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(menu.isFinishing());
        assertFalse(NetworkClient.isConnected());
    }

    /** A gift box is exchanged for stones; with none left the server's refusal is shown. */
    @Test
    public void giftExchange() throws Exception {
        try (Peer p = SocialTest.peer("gus")) {
            p.send(46, (byte) 2, 1, (byte) 1, 7, 1);
            p.read(46, 2);
        }
        MenuActivity menu = running((MenuActivity) SocialTest.login("gus"));
        long stones = Session.profile.stones;
        for (String shown : new String[] {"You have 1 gifts.", "You have 0 gifts."}) {
            Play.tap(menu, menu.giftButton.g() + 5, menu.giftButton.h() + 5);
            assertTrue(Play.await(() -> Play.shown(menu).contains("Choose how many gifts you want"), 5));
            Play.tap(menu, 400, 280);
            assertTrue(Play.shown(menu).contains(shown));
            Play.tap(menu, menu.giftExchangeDialog.confirmButton.g() + 5, menu.giftExchangeDialog.confirmButton.h() + 5);
            Play.await(() -> false, 1);
        }
        assertEquals(stones + 500, Session.profile.stones);
        assertEquals("Not enough items to exchange", ((TextView) SocialTest.field(ShadowDialog.getLatestDialog(), "messageView")).getText().toString());
    }

    /** Operator accounts get the tools menu: the number online, a kick that disconnects the player named, a notice. */
    @Test
    public void adminTools() throws Exception {
        MenuActivity menu = running((MenuActivity) SocialTest.login("sample_admin"));
        try (Peer pat = SocialTest.peer("pat")) {
            RoboMenu tools = new RoboMenu(menu);
            menu.onCreateOptionsMenu(tools);
            assertEquals("CCU", tools.findItem(103).getTitle());
            assertEquals("2", toast(() -> shadowOf(menu).clickMenuItem(103)));
            shadowOf(menu).clickMenuItem(110);
            AlertDialog kick = Play.dialog();
            ((EditText) kick.findViewById(R.id.level_input)).setText("pat");
            assertEquals("1", toast(() -> kick.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
            assertEquals("1", toast(() -> shadowOf(menu).clickMenuItem(103)));
            shadowOf(menu).clickMenuItem(105);
            AlertDialog notice = Play.dialog();
            ((EditText) notice.findViewById(R.id.notification_input)).setText("Back at five");
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Play.await(() -> Play.dialog() != null && "Back at five".equals(shadowOf(Play.dialog()).getMessage()), 5));
        }
        // Bot level, HK ratio and exp ratio take numbers; a typed word is ignored.
        for (int tool : new int[] {102, 104, 107}) {
            shadowOf(menu).clickMenuItem(tool);
            AlertDialog entry = Play.dialog();
            ((EditText) entry.findViewById(R.id.level_input)).setText("abc");
            entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Play.await(() -> !entry.isShowing(), 5));
        }
        assertFalse(menu.isFinishing());
    }
}
