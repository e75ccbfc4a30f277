/*
 * Tests the research screen opened from the menu. Each test first prepares the account over a raw
 * Peer connection: one item bought, and stones cut to a chosen amount. The UI then logs in, waits
 * for the inventory, opens research, and drives each function through its hint, its confirm dialog
 * and its result. The test checks the words shown and the stones or gold left in Session.profile.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.andengine.c.a_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import vn.me.magestrike.exchange.ResearchDialog;
import vn.me.magestrike.inventory.Session;

/** Research (job 20): from the menu, each function with its cost and confirmations, and the top-up. */
@RunWith(RobolectricTestRunner.class)
public class ResearchTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Play.start resets the singletons and starts the server on the configured ports.
        server = Play.start();
        // the resource base the splash screen takes from the server's data; the payment list is read from it
        vn.me.magestrike.model.Pack.packName = "http://127.0.0.1:" + Integer.getInteger("magestrike.httpPort") + "/res/";
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /** ann holds an oak staff (1000 stones) and exchanges all but `stones` of the rest for gold; her research screen. */
    private static ResearchActivity research(int stones) throws Exception {
        // The peer closes before the UI logs in as the same player, so the account, character and
        // purchase already exist when the app loads them.
        try (Peer ann = new Peer("ann")) {
            ann.buy(1);
            // After the staff 9000 stones remain, so 9000 needs no exchange; research(50) sends
            // 8950 as a long and leaves 50.
            if (stones < 9000) {
                ann.send(79, (byte) 1, (long) 9000 - stones);
                // Waiting for the opcode 79 reply makes sure the exchange is done before the
                // socket closes.
                ann.read(79);
            }
        }
        MenuActivity menu = (MenuActivity) Play.login("ann", "pw");
        // Until the inventory is loaded, the research screen would have no item to work on.
        Play.await(() -> vn.me.magestrike.inventory.InventoryManager.getInstance().getLoadState()
                == vn.me.magestrike.util.LoadState.LOADED, 10);
        Play.tap(menu, menu.researchButton);
        return (ResearchActivity) Play.next(10);
    }

    /** Picks a function on the research screen and confirms its hint; its costs arrive. */
    private static ResearchDialog open(ResearchActivity r, String button) throws Exception {
        ResearchDialog d = r.researchScreen;
        Peer.tap(r, d, button);
        Peer.tap(r, Peer.get(d, "dialogConfirm"), "confirmButton");
        // The function's costs arrive from the server during this second.
        Play.await(() -> false, 1);
        return d;
    }

    /** Confirms the open research dialog, waits for the result's words and closes the function; what it showed. */
    private static List<String> confirm(ResearchActivity r, String button, String result) throws Exception {
        ResearchDialog d = r.researchScreen;
        Peer.tap(r, Peer.get(d, "dialogCuongHoa"), button);
        assertTrue(result, Play.await(() -> Play.shown(r).contains(result), 5));
        // The words are captured before the dialogs are closed, since closing them clears the
        // result from the screen.
        List<String> shown = Play.shown(r);
        Peer.tap(r, Peer.get(d, "dialogConfirm"), "confirmButton");
        Peer.tap(r, d, "closeButton");
        return shown;
    }

    /** The words of a label held in a field. */
    private static String text(Object owner, String label) throws Exception {
        return ((org.andengine.c.f.a_2) Peer.get(owner, label)).M().toString();
    }

    @Test
    public void enhancesAnItemForItsCostAndOpensTheTopUp() throws Exception {
        ResearchActivity r = research(9000);
        ResearchDialog d = open(r, "cuongHoaButton");
        // The enhance cost for a level 1 item is 100 stones.
        assertTrue(Play.shown(r).containsAll(List.of("Oak staff", "Lv. 1", "100")));
        Peer.tap(r, d, "cuongHoaConfirmButton");
        assertTrue(Play.shown(r).contains("Enhance item"));
        Peer.tap(r, Peer.get(d, "dialogCuongHoa"), "confirmButton");
        assertTrue(Play.await(() -> Play.shown(r).contains("The stats were raised."), 5));
        // 9000 - 100 = 8900, and level 2's next cost reads 200.
        assertEquals(8900, Session.profile.stones);
        assertTrue(Play.shown(r).containsAll(List.of("Lv. 2", "200", "11 +0%")));
        Peer.tap(r, Peer.get(d, "dialogConfirm"), "confirmButton");
        Peer.tap(r, d, "closeButton");
        // The top-up list comes from the payment list fetched from the resource base set in setUp.
        Peer.tap(r, d, "purchaseGoldButton");
        assertTrue(Play.await(() -> Play.shown(r).contains("Scratch card"), 5));
    }

    @Test
    public void withoutEnoughStonesNothingIsSentAndTheTopUpIsOffered() throws Exception {
        ResearchActivity r = research(50);
        ResearchDialog d = open(r, "cuongHoaButton");
        Peer.tap(r, d, "cuongHoaConfirmButton");
        Peer.tap(r, Peer.get(d, "dialogCuongHoa"), "confirmButton");
        // No await is needed: the shortfall is caught on the client, so the question shows at
        // once.
        assertTrue(Play.shown(r).contains("Not enough stones. Exchange gold for stones?"));
        Peer.tap(r, Peer.get(d, "dialogConfirm"), "confirmButton");
        assertTrue(Play.await(() -> Play.shown(r).contains("Scratch card"), 5));
        // The 50 stones are unchanged and the item stays at level 1, so no request took effect.
        assertEquals(50, Session.profile.stones);
        assertTrue(Play.shown(r).contains("Lv. 1"));
    }

    @Test
    public void styleLevelInlayAndResetChangeTheItemAtTheirCosts() throws Exception {
        ResearchActivity r = research(9000);
        ResearchDialog d = open(r, "changeStyleButton");
        Play.tap(r, (org.andengine.c.d.c) ((a_2) Peer.get(d, "styleListRight")).b(0));
        Peer.tap(r, d, "confirmButton");
        // Changing the style costs 200 stones: 9000 - 200 = 8800.
        assertTrue(confirm(r, "confirmButton", "The style was changed.").contains("Fire staff"));
        assertEquals(8800, Session.profile.stones);

        open(r, "changeLevelButton");
        // Index 2 of the level list is level 3, as the question that follows shows.
        Play.tap(r, (org.andengine.c.d.c) ((a_2) Peer.get(d, "levelList")).b(2));
        Peer.tap(r, d, "confirmButton");
        assertTrue(Play.shown(r).contains("Raise to level 3?"));
        // Paying in gold takes 70 from the account's 1000.
        assertTrue(confirm(r, "goldButton", "The style was changed.").contains("Lv. 3"));
        assertEquals(1000 - 70, Session.profile.gold);

        open(r, "khamNamButton");
        Play.tap(r, (org.andengine.c.d.c) ((a_2) Peer.get(d, "khamNamListPanel")).b(0));
        List<String> shown = List.of(text(Peer.get(d, "costPanel"), "stoneLabel"), text(Peer.get(d, "costPanel"), "goldLabel"));
        // The inlay costs 50 stones and no gold, and the confirm dialog must repeat those figures.
        assertEquals(List.of("50", "0"), shown);
        Peer.tap(r, d, "cuongHoaConfirmButton");
        Object asked = Peer.get(d, "dialogCuongHoa");
        assertEquals(shown, List.of(text(asked, "costStoneLabel"), text(asked, "costGoldLabel")));
        confirm(r, "confirmButton", "The spell was added.");
        // 8800 - 50 = 8750.
        assertEquals(8750, Session.profile.stones);

        open(r, "resetButton");
        Peer.tap(r, d, "resetConfirmButton");
        assertTrue(Play.await(() -> Play.shown(r).contains("Reset item"), 5));
        confirm(r, "confirmButton", "The item was reset.");
    }
}
