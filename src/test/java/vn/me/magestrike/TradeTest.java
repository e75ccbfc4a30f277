/*
 * Logs ann in against the local server and plays her trade partner bob through a second client,
 * Peer, that sends and reads opcode 126 messages. Bob's sub-opcodes are 60 for the request, 61 for
 * the acceptance carrying the trade id, 62 for an offer led by its lock flag, 63 for confirming
 * and 64 for leaving. Ann's side is driven by tapping controls of her trade scene, which are found
 * by field name through reflection. Each test then checks what bob receives and ann's gold, stones
 * and items.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.io.DataInputStream;

import org.andengine.c.a_2;
import org.andengine.c.d.c;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;
import vn.me.magestrike.exchange.TradeScene;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.view.MessageDialog;

/** Trade with a player (job 22): the request, offers, locking and unlocking, confirming and leaving. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {
    private GameServer server;
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
        TurnState.getInstance().reset(true);
        try (Peer ann = new Peer("ann")) {
            // She buys before logging in, so she owns an unequipped item that she can offer.
            ann.buy(3);
        }
        menu = (MenuActivity) Play.login("ann", "pw");
        Play.await(menu::isRunning, 10);
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /** The request prompt showing, or null. */
    private static android.app.Dialog prompt() {
        // Every shown dialog is scanned for a visible MessageDialog, not only the latest one.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MessageDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** bob asks ann to trade and she accepts on the prompt; the trade's id. */
    private int accept(Peer bob) throws Exception {
        bob.send(126, (byte) 60, Session.profile.id);
        assertTrue(Play.await(() -> prompt() != null, 5));
        android.app.Dialog prompt = prompt();
        assertEquals("bob wants to trade with you", ((android.widget.TextView) prompt.findViewById(R.id.message)).getText().toString());
        prompt.findViewById(R.id.positiveButton).performClick();
        // Bob's acceptance reply starts with the trade id, which later messages must carry.
        int trade = bob.read(126, 61).readInt();
        assertTrue(Play.await(() -> menu.pauseMenu != null && menu.pauseMenu.isAttached(), 5));
        // The condition is never true, so this only lets about one second pass while the trade
        // scene settles.
        Play.await(() -> false, 1);
        return trade;
    }

    /** ann's offer panel: its field, or the control in a field of one of its parts. */
    private Object left(String... path) throws Exception {
        // Each name steps one field deeper, starting from ann's offer panel, and is read by
        // reflection.
        Object o = Peer.get(menu.pauseMenu, "leftOfferPanel");
        for (String name : path) {
            o = Peer.get(o, name);
        }
        return o;
    }

    /** ann offers gold or stones in the panel's price field of this name and, when asked, her first item, and locks the offer. */
    private void offer(String field, String amount, boolean item) throws Exception {
        TradeScene t = menu.pauseMenu;
        if (item) {
            Play.tap(menu, (c) left("panel", "layoutPanel", "actionButton"));
            Play.await(() -> false, 1);
            Object items = Peer.get(t, "itemPanel");
            // Finds a point inside the first cell of the item grid, which holds her only item.
            float[] at = ((c) ((a_2) Peer.get(items, "itemGrid")).b(0)).d(44, 44);
            Play.tap(menu, at[0], at[1]);
            Peer.tap(menu, items, "chooseButton");
        }
        c price = (c) left("panel", field);
        Play.tap(menu, price);
        Peer.type("1");
        // then just inside its lower left corner
        ShadowDialog.getLatestDialog().dismiss();
        float[] corner = price.d(1, price.E() - 1);
        Play.tap(menu, corner[0], corner[1]);
        // The second tap has to reopen the input dialog for the real amount.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Peer.type(amount);
        // Confirming the panel locks the offer, which bob receives as a 62 message whose flag is
        // true.
        Peer.tap(menu, left(), "confirmButton");
    }

    @Test
    public void tradesARobeAndGoldForStones() throws Exception {
        try (Peer bob = new Peer("bob")) {
            int trade = accept(bob);
            offer("goldField", "100", true);
            // The offer reads as the lock flag, an int that is skipped, then the gold as a long.
            DataInputStream offered = bob.read(126, 62);
            assertTrue(offered.readBoolean());
            offered.readInt();
            assertEquals(100, offered.readLong());
            // Bob sends his own locked offer for the same trade.
            bob.send(126, (byte) 62, trade, true, 0L, 50L, -1, 1);
            assertTrue(Play.await(() -> ((c) Peer.get(menu.pauseMenu, "confirmButton")).c(), 5));
            Peer.tap(menu, menu.pauseMenu, "confirmButton");
            bob.read(126, 63);
            bob.send(126, (byte) 63, trade);
            assertTrue(Play.await(() -> !menu.pauseMenu.isAttached(), 5));
            // Ann started with 1000 gold, as the second test shows, so giving 100 leaves 900.
            assertEquals(900, Session.profile.gold);
            assertEquals(9250, Session.profile.stones);
            assertTrue(InventoryManager.getInstance().getUnequippedItems().isEmpty());
        }
    }

    @Test
    public void unlockingReopensTheOfferAndLeavingEndsTheTradeForBoth() throws Exception {
        try (Peer bob = new Peer("bob")) {
            accept(bob);
            offer("ruby", "10", false);
            DataInputStream offered = bob.read(126, 62);
            assertTrue(offered.readBoolean());
            offered.readInt();
            assertEquals(0, offered.readLong());
            assertEquals(10, offered.readLong());
            // A second tap on the same button unlocks the offer, and bob receives a 62 message
            // whose flag is false.
            Peer.tap(menu, left(), "confirmButton");
            assertFalse(bob.read(126, 62).readBoolean());
            Peer.tap(menu, menu.pauseMenu, "closeButton");
            // A leave message carries the trade id, then the id of the player who left.
            DataInputStream left = bob.read(126, 64);
            left.readInt();
            assertEquals(Session.profile.id, left.readInt());
            assertFalse(menu.pauseMenu.isAttached());

            int trade = accept(bob);
            // Here bob leaves instead, which closes ann's scene without any exchange, so her gold
            // stays at 1000.
            bob.send(126, (byte) 64, trade);
            assertTrue(Play.await(() -> !menu.pauseMenu.isAttached(), 5));
            assertEquals(1000, Session.profile.gold);
        }
    }
}
