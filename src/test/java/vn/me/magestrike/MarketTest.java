/*
 * Checks the market screen through ann logged in on the app, while other players are Peer sockets
 * on the same server. A Peer lists an item with request 126/53 and reads the requests the screen
 * sends toward it. market() logs in, waits for the inventory, opens the market and dismisses its
 * welcome. pick() and tab() turn grid cells and tab entities into scene taps. The tests assert on
 * shown text, on ann's stones in Session.profile and on the bytes of the requests the Peer reads.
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

import server.GameServer;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.view.ChatDialog;

/** Market (job 21): listings, buying, selling, withdrawing, asking the seller to trade and messaging them. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /** ann's market screen, past its welcome, with the first category's listings in. */
    private static ChoTroiActivity market() throws Exception {
        MenuActivity menu = (MenuActivity) Play.login("ann", "pw");
        // The market button is tapped only once the inventory load state has reached LOADED.
        Play.await(() -> vn.me.magestrike.inventory.InventoryManager.getInstance().getLoadState()
                == vn.me.magestrike.util.LoadState.LOADED, 10);
        Play.tap(menu, menu.choTroiButton);
        ChoTroiActivity m = (ChoTroiActivity) Play.next(10);
        // Closes the welcome dialog, then waits until the first category's listing has arrived in
        // currentItems.
        Peer.tap(m, m.dialog, "confirmButton");
        Play.await(() -> m.currentItems != null, 5);
        return m;
    }

    /** A player lists a new item of a shop type for stones and gold. */
    private static void list(Peer seller, int type, int stones, int gold) throws Exception {
        // Lists whatever seller.buy(type) yields. Reading the 53 reply makes sure the listing is
        // on the server before the market loads.
        seller.send(126, (byte) 53, seller.buy(type), stones, gold);
        seller.read(126, 53);
    }

    /** Taps the cell of the first item shown whose seller is this name (any, when null). */
    private static void pick(ChoTroiActivity m, String seller) throws Exception {
        // With a null seller the index stays 0. There is no bound, so a name that is absent runs
        // past the list and get throws.
        int i = 0;
        while (seller != null && !seller.equals(((Item) m.currentItems.get(i)).sellerName)) {
            i++;
        }
        // The grid is four cells of 89 units per row, tapped at each cell's centre. For example, i
        // = 5 gives column 1 and row 1, so the local point is (133, 133), which d() turns into
        // scene coordinates.
        float[] at = ((c) ((a_2) m.itemGrid).b(0)).d(i % 4 * 89 + 44, i / 4 * 89 + 44);
        Play.tap(m, at[0], at[1]);
        // A condition that is never true makes this a plain half-second wait, so the detail panel
        // can update.
        Play.await(() -> false, 0.5);
    }

    /** Taps the category tab of this class. */
    private static void tab(ChoTroiActivity m, Class<?> tab) {
        for (int k = 0; k < ((a_2) m.scene).p(); k++) {
            if (tab.isInstance(((a_2) m.scene).b(k))) {
                Play.tap(m, (c) ((a_2) m.scene).b(k));
            }
        }
    }

    /** Taps a dialog's confirm button and waits for the screen's answer. */
    private static boolean answer(ChoTroiActivity m, Object dialog, String words) throws Exception {
        // The result dialog is dismissed whether or not the words appeared, so later taps are not
        // blocked. The return value tells whether the words appeared.
        Peer.tap(m, dialog, "confirmButton");
        boolean shown = Play.await(() -> Play.shown(m).contains(words), 5);
        Peer.tap(m, m.dialog, "confirmButton");
        return shown;
    }

    @Test
    public void buysAListingSellsAndWithdrawsItThenAsksAndMessagesASeller() throws Exception {
        // Flow: buy bob's 300-stone listing, sell an item from the bag for 250, withdraw it, then
        // ask bob to trade and message him.
        try (Peer bob = new Peer("bob")) {
            list(bob, 1, 300, 0);
            ChoTroiActivity m = market();
            pick(m, null);
            assertTrue(Play.shown(m).containsAll(java.util.List.of("Oak staff", "Seller: bob", "300")));
            Play.tap(m, m.buyButton);
            assertTrue(answer(m, m.tradeDialog, "The purchase succeeded."));
            assertEquals(9700, Session.profile.stones);
            // Bob is told of the sale with request 57.
            bob.read(126, 57);

            Peer.tap(m, m, "bagButton");
            pick(m, null);
            Play.tap(m, m.detailPanel.gemField);
            Peer.type("250");
            Play.tap(m, m.buyButton);
            assertTrue(answer(m, m.sellDialog, "The item is up for sale."));
            Peer.tap(m, m, "bagButton");
            Play.await(() -> m.currentItems.size() == 1, 5);
            pick(m, "ann");
            assertTrue(Play.shown(m).containsAll(java.util.List.of("Seller: ann", "250", "Withdraw item")));
            Play.tap(m, m.buyButton);
            assertTrue(Play.await(() -> Play.shown(m).contains("The item was withdrawn."), 5));
            Peer.tap(m, m.dialog, "confirmButton");

            // Bob's second listing, priced in gold, is under the category whose tab is
            // CategoryTab1. The trade request 65 carries ann's id.
            list(bob, 3, 0, 100);
            tab(m, CategoryTab1.class);
            Play.await(() -> m.selectedCategory == 1 && m.currentItems.size() == 1, 5);
            pick(m, "bob");
            Play.tap(m, m.tradeButton);
            DataInputStream ask = bob.read(126, 65);
            assertEquals(Session.profile.id, ask.readInt());
            Play.tap(m, m.messageButton);
            ChatDialog chat = m.getMessageDialog();
            assertTrue(Play.await(chat::isShowing, 5));
            ((android.widget.EditText) chat.findViewById(R.id.chat_input)).setText("Is the robe new?");
            chat.findViewById(R.id.chat_icon).performClick();
            // The private message skips 9 header bytes. It then holds the sender's name, bob's id,
            // a further string that is skipped, and the text.
            DataInputStream pm = bob.read(19, 2);
            pm.skipBytes(9);
            assertEquals("ann", pm.readUTF());
            assertEquals(bob.id, pm.readInt());
            pm.readUTF();
            assertEquals("Is the robe new?", pm.readUTF());
        }
    }

    @Test
    public void ownListingCanOnlyBeWithdrawnAndASoldOneIsRefused() throws Exception {
        try (Peer bob = new Peer("bob"); Peer carl = new Peer("carl")) {
            // Ann lists from her own socket, which is closed before the app logs her in.
            try (Peer ann = new Peer("ann")) {
                list(ann, 1, 200, 0);
            }
            list(bob, 1, 300, 0);
            ChoTroiActivity m = market();
            pick(m, "ann");
            assertTrue(Play.shown(m).contains("Withdraw item"));
            assertFalse(Play.shown(m).contains("Buy"));

            pick(m, "bob");
            Play.tap(m, m.buyButton);
            Item sold = m.selectedItem;
            // Carl buys the same type before ann confirms, so her purchase meets a sold item. Her
            // stones stay at 9000 and the list drops to one listing.
            carl.send(126, (byte) 55, sold.typeId, 0, 300);
            carl.read(126, 55);
            assertTrue(answer(m, m.tradeDialog, "This item is already sold"));
            assertEquals(9000, Session.profile.stones);
            assertTrue(Play.await(() -> m.currentItems.size() == 1, 5));
        }
    }
}
