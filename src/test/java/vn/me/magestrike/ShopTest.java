/*
 * Drives the shop, inventory and charge screens under Robolectric. Before each test, setUp starts
 * a game server, points Pack.packName at the server's local HTTP resources and empties the
 * inventory singleton. shop() logs in, raises the account to level 2 and opens the shop from the
 * menu. The helpers find controls in the scene's areas list or items in a grid's cells by
 * reflection, tap them and then pause. Peer connections seed items before the UI is used, and the
 * tests check item usage and the session profile's stones and gold.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import server.GameServer;
import vn.me.magestrike.exchange.ChargeScene;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.QueueState;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;
import vn.me.magestrike.ui.ItemGrid;

/** Shop, inventory and top-up (jobs 17-19), from the menu's shop button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Play.start runs before Pack.packName is set, and the port comes from the
        // magestrike.httpPort system property. Integer.getInteger returns null when that property
        // is unset, which puts "null" into the URL.
        server = Play.start();
        // the resource base the splash screen reads from the resource index (the payment list is fetched from it)
        vn.me.magestrike.model.Pack.packName = "http://127.0.0.1:" + Integer.getInteger("magestrike.httpPort") + "/res/";
        // The InventoryManager singleton outlives a test in the same JVM, so items bought earlier
        // would otherwise still be listed.
        InventoryManager.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /** A staff and boots put on within half a second are both sent, so both are worn. */
    @Test
    public void twoQuickEquipsOfDifferentKindsAreBothWorn() throws Exception {
        // A separate peer connection seeds the account with one request per type. Each reply is
        // read before the next request is sent, so both items exist before the login.
        try (Peer p = SocialTest.peer("uma")) {
            for (int type : new int[] {1, 6}) {
                p.send(46, (byte) 2, 1, (byte) 1, type, 1);
                p.read(46, 2);
            }
        }
        press(shop("uma", false), ShopRefreshCallback.class);
        InventoryActivity bag = (InventoryActivity) Play.next(5);
        Item oak = owned("Oak staff");
        Item boots = owned("Boots");
        pick(bag, bag.itemGrid, "Oak staff");
        Play.tap(bag, control(bag, InventoryTabThree.class));
        // Advancing the main looper by only 100 ms keeps the second equip inside the half-second
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Play.tap(bag, cell(bag.itemGrid, "Boots"));
        assertTrue(Play.await(() -> boots.usage == Usage.using, 5));
        // A 1 s wait is enough here, because the first item has to be worn by the time the later
        // boots are.
        assertTrue(Play.await(() -> oak.usage == Usage.using, 1));
    }

    /** Logs in at level 2 (the shop opens from level 2) and taps the menu's shop button, on a Vietnamese network or not. */
    private ShopActivity shop(String user, boolean vietnam) throws Exception {
        // The first login creates the account so its level can be set. The second login then
        // reaches the menu at level 2.
        Play.login(user, "pw");
        server.level(user, 2);
        MenuActivity menu = (MenuActivity) Play.login(user, "pw");
        // Waits up to 10 s for QueueState's invite list to fill. The result is not asserted, so a
        // timeout only delays the test.
        Play.await(() -> !QueueState.getInstance().invites.isEmpty(), 10);
        // The network operator is set before the shop button is tapped, so the shop reads it when
        // it opens.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperator(vietnam ? "45201" : "");
        Play.tap(menu, menu.marketButton);
        ShopActivity shop = (ShopActivity) Play.next(10);
        // A non-null shopItems means the list has arrived, so the grid can be picked from.
        Play.await(() -> shop.shopItems != null, 10);
        return shop;
    }

    /** Taps the grid cell showing the item of this name. */
    private static void pick(Activity screen, ItemGrid grid, String name) throws Exception {
        // The pause gives the grid time to fill before its cells are searched.
        Play.await(() -> false, 0.2);
        Play.tap(screen, cell(grid, name));
    }

    /** The grid cell showing the item of this name. */
    private static vn.me.magestrike.ui.ItemSlot cell(ItemGrid grid, String name) throws Exception {
        for (vn.me.magestrike.ui.ItemSlot[] column : (vn.me.magestrike.ui.ItemSlot[][]) Play.field(grid, "cells")) {
            for (vn.me.magestrike.ui.ItemSlot cell : column) {
                // Cells whose c() is false, or whose updateChildren() is null, are skipped; the
                // first remaining cell with a matching name is returned.
                if (cell.c() && cell.updateChildren() != null && name.equals(cell.updateChildren().name)) {
                    return cell;
                }
            }
        }
        // The message names the item, so a missing one shows in the failure.
        throw new AssertionError("no " + name + " in the grid");
    }

    /** Taps the scene control of this class, or the button whose click listener is of it. */
    private static void press(Activity screen, Class<?> type) throws Exception {
        Play.tap(screen, control(screen, type));
        Play.await(() -> false, 0.2);
    }

    /** The scene's touch area of this type, or a button with a listener of this type. */
    private static org.andengine.c.d.c control(Activity screen, Class<?> type) throws Exception {
        // Areas are checked in list order and the first match wins.
        org.andengine.c.c.b scene = ((org.andengine.ui.activity.BaseGameActivity) screen).g().c();
        for (Object area : (List<?>) Play.field(scene, "areas")) {
            // && binds tighter than ||. An area matches either by being of the type itself, or by
            // being an org.andengine.c.e.c whose listener field is of the type.
            if (type.isInstance(area) || area instanceof org.andengine.c.e.c && type.isInstance(Play.field(area, "listener"))) {
                return (org.andengine.c.d.c) area;
            }
        }
        throw new AssertionError("no control " + type);
    }

    /**
     * Taps each category tab at its middle, then just inside its top left and bottom right corners, going round from
     * the second tab to the first; each tap selects the tab's own category, its index here.
     */
    private static void tabs(Activity screen, java.util.concurrent.Callable<Integer> category, Class<?>... tabs) throws Exception {
        for (float[] at : new float[][] {{0.5f, 0.5f}, {0, 0}, {1, 1}}) {
            for (int i = 1; i <= tabs.length; i++) {
                // k runs 1, 2, …, n−1 and then 0; with five tabs that is 1, 2, 3, 4, 0.
                // Consecutive taps always hit different tabs, so a tap that fails to select keeps
                // the old index and the assert catches it.
                int k = i % tabs.length;
                org.andengine.c.d.c tab = control(screen, tabs[k]);
                // 1 + (size − 2) × fraction maps 0, 0.5 and 1 to 1, the middle and size − 1. For
                // example, a D() of 100 gives 1, 50 and 99, keeping the tap one unit inside the
                // edges.
                float[] p = tab.d(1 + (tab.D() - 2) * at[0], 1 + (tab.E() - 2) * at[1]);
                Play.tap(screen, p[0], p[1]);
                // The callable reads the screen's current category, shopType in the shop or
                // category in the bag.
                assertEquals(k, (int) category.call());
                Play.await(() -> false, 0.2);
            }
        }
    }

    /** Taps the confirm button of a scene dialog. */
    private static void ok(Activity screen, Object dialog) throws Exception {
        // Scene dialogs expose their confirm control in a field named confirmButton.
        Play.tap(screen, (org.andengine.c.d.c) Play.field(dialog, "confirmButton"));
        Play.await(() -> false, 0.2);
    }

    /** Waits until the screen shows these words. */
    private static void see(Activity screen, String words) throws Exception {
        // The words double as the assertion message, so a timeout reports what was missing.
        assertTrue(words, Play.await(() -> Play.shown(screen).contains(words), 5));
    }

    /**
     * Returns null when no owned item has the name, which the sell test uses to prove an item is
     * gone.
     */
    private static Item owned(String name) {
        for (Object item : InventoryManager.getInstance().getItems()) {
            if (name.equals(((Item) item).name)) {
                return (Item) item;
            }
        }
        return null;
    }

    private void buy(ShopActivity shop, String name) throws Exception {
        pick(shop, shop.itemGrid, name);
        Play.await(() -> false, 0.2);
        // Play.tap with a string taps the shown text "Buy".
        Play.tap(shop, "Buy");
        ok(shop, shop.confirmDialog);
        see(shop, "The purchase succeeded.");
    }

    @Test
    public void shopListsCategoriesBuysAndPicksSpells() throws Exception {
        ShopActivity shop = shop("sam", false);
        tabs(shop, () -> shop.shopType, ShopCategoryButton0.class, ShopCategoryButton1.class, ShopCategoryButton2.class,
                ShopCategoryButton3.class, ShopCategoryButton4.class);
        press(shop, ShopCategoryButton2.class);
        assertTrue(Play.await(() -> shop.shopType == 2 && ((Item) shop.shopItems.get(0)).name.equals("Hat"), 5));
        press(shop, ShopCategoryButton0.class);
        assertTrue(Play.await(() -> ((Item) shop.shopItems.get(0)).category == 0, 5));
        buy(shop, "Oak staff");
        assertNotNull(owned("Oak staff"));
        // The stones left after buying one Oak staff.
        assertEquals(9000, Session.profile.stones);
        Play.tap(shop, "The purchase succeeded.");

        press(shop, ShopAfterCallback.class);
        assertTrue(Play.shown(shop).contains("Choose spells"));
        // The spell panel is found in the shop's errorDialog field.
        Object cards = Play.field(shop.errorDialog, "spellPanel");
        for (vn.me.magestrike.ui.ItemCard[] column : (vn.me.magestrike.ui.ItemCard[][]) Play.field(cards, "cells")) {
            for (vn.me.magestrike.ui.ItemCard card : column) {
                // Only cards whose c() is true are considered, and every one named Heal is tapped.
                if (card.c() && card.getHero().name.equals("Heal")) {
                    Play.tap(shop, card);
                }
            }
        }
        Play.tap(shop, 790, 470);
        // Waits up to 5 s for 3 to appear among QueueState's sent items.
        assertTrue(Play.await(() -> QueueState.getInstance().getSentItems().contains(3), 5));
    }

    @Test
    public void inventoryEquipsSellsAndGoesBackToTheShop() throws Exception {
        try (Peer p = SocialTest.peer("ina")) {
            // The account is seeded through a peer before the shop login, and the reply is read so
            // the item exists at login.
            p.send(46, (byte) 2, 1, (byte) 1, 7, 3);
            p.read(46, 2);
        }
        ShopActivity shop = shop("ina", false);
        buy(shop, "Oak staff");
        Play.tap(shop, "The purchase succeeded.");
        press(shop, ShopRefreshCallback.class);
        InventoryActivity bag = (InventoryActivity) Play.next(5);
        tabs(bag, () -> bag.category, InventoryTabZero.class, InventoryTabOne.class, InventoryTabTwo.class,
                InventoryTabThree.class, InventoryTabButton.class);
        // With nothing worn in slots 1 and 3, their default pieces draw in the slots' own order (1 over 3).
        android.util.SparseArray<?> parts = Play.field(bag.equipArea, "itemTextures");
        assertTrue(bag.equipArea.b(Play.<org.andengine.c.e.f>field(parts.get(-1), "sprite"))
                > bag.equipArea.b(Play.<org.andengine.c.e.f>field(parts.get(-3), "sprite")));
        Item staff = owned("Oak staff");
        pick(bag, bag.itemGrid, "Oak staff");
        // Picking a worn item a second time takes it off, so usage goes from using to none.
        assertTrue(Play.await(() -> staff.usage == Usage.using, 5));
        pick(bag, bag.itemGrid, "Oak staff");
        assertTrue(Play.await(() -> staff.usage == Usage.none, 5));

        Play.tap(bag, "Sell");
        // The trade panel shows 500 before the sale is confirmed.
        see(bag, "500");
        ok(bag, bag.tradePanel);
        see(bag, bag.getString(R.string.inventory_sell_shop_succeed));
        assertNull(owned("Oak staff"));
        // The balance after selling the staff, which the next sale adds to.
        assertEquals(9200, Session.profile.stones);
        Play.tap(bag, bag.getString(R.string.inventory_sell_shop_succeed));
        press(bag, InventoryTabButton.class);
        pick(bag, bag.itemGrid, "Gift box");
        see(bag, "Sell");
        Play.tap(bag, "Sell");
        see(bag, "150");
        ok(bag, bag.tradePanel);
        // 9200 plus the 150 shown for the gift box gives 9350.
        assertTrue(Play.await(() -> Session.profile.stones == 9350, 5));

        // The back key on the bag returns to the shop screen.
        bag.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Play.next(5) instanceof ShopActivity);
    }

    @Test
    public void topUpBySmsScratchCardAndExchange() throws Exception {
        ShopActivity shop = shop("tom", true);
        press(shop, ShopReloadCallback.class);
        // Waits up to 10 s for loadState to reach 2 before reading the charge panel.
        assertTrue(Play.await(() -> shop.loadState == 2, 10));
        ChargeScene charge = shop.itemPanel;
        see(shop, "SMS 10000");
        Play.tap(shop, "SMS 10000");
        ok(shop, Play.field(charge, "confirmDialog"));
        // The SMS goes to the payment number, with the text "NAP " followed by the user name.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("1234", sms.getDestinationAddress());
        assertEquals("NAP tom", sms.getText());

        // The server accepts serial S1 with code C1 for 500. Gold goes from the starting 1000 to
        // 1500.
        server.creditCard("S1", "C1", 500);
        Play.tap(shop, "Scratch card");
        see(shop, "vms");
        Play.tap(shop, "vms");
        Play.tap(shop, "Next");
        Play.type(shop, Play.field(charge, "serialInput"), "S1");
        Play.type(shop, Play.field(charge, "codeInput"), "C1");
        Play.tap(shop, "Accept");
        ok(shop, Play.field(charge, "confirmDialog"));
        assertTrue(Play.await(() -> Session.profile.gold == 1500, 5));

        Play.tap(shop, "Get stones");
        Play.type(shop, Play.field(charge, "goldInput"), "2000");
        Play.tap(shop, "Accept");
        // 2000 is over the 1500 gold held, so the exchange is refused with the limit in the toast.
        see(shop, "toast: You can exchange at most 1500.");
        Play.tap(shop, "Swap");
        Play.type(shop, Play.field(charge, "stoneInput"), "20000");
        Play.tap(shop, "Accept");
        see(shop, "toast: You need at least 100 stones to exchange.");
        // Swap switches the exchange direction, here back to a gold input.
        Play.tap(shop, "Swap");
        Play.type(shop, Play.field(charge, "goldInput"), "5");
        Play.tap(shop, "Accept");
        Play.await(() -> Play.dialog() != null, 5);
        Play.answer(AlertDialog.BUTTON_POSITIVE);
        // Exchanging 5 gold leaves 1500 − 5 = 1495 gold, and the stones rise to 10500.
        assertTrue(Play.await(() -> Session.profile.stones == 10500 && Session.profile.gold == 1495, 5));
    }

    @Test
    public void buyingWithoutEnoughGoldAsksForATopUp() throws Exception {
        ShopActivity shop = shop("ned", false);
        press(shop, ShopCategoryButton1.class);
        Play.await(() -> ((Item) shop.shopItems.get(0)).category == 1, 5);
        pick(shop, shop.itemGrid, "Dragon robe");
        Play.await(() -> false, 0.2);
        Play.tap(shop, "Buy");
        ok(shop, shop.confirmDialog);
        // The confirm dialog is answered, but the item costs more gold than held, so the
        // not-enough-gold dialog appears.
        assertTrue(Play.shown(shop).contains(shop.getString(R.string.shop_not_enough_gold)));
        // Confirming buyDialog opens the charge panel, whose card list shows "vms" once loaded.
        ok(shop, shop.buyDialog);
        assertTrue(Play.await(() -> shop.loadState == 2, 10));
        see(shop, "vms");
        // No item was bought, and the gold is still the starting 1000.
        assertTrue(InventoryManager.getInstance().getItems().isEmpty());
        assertEquals(1000, Session.profile.gold);
    }

    @Test
    public void equippingIntoAnOccupiedSlotTakesOffTheWornItem() throws Exception {
        ShopActivity shop = shop("oli", false);
        buy(shop, "Oak staff");
        Play.tap(shop, "The purchase succeeded.");
        buy(shop, "Fire staff");
        Play.tap(shop, "The purchase succeeded.");
        press(shop, ShopRefreshCallback.class);
        InventoryActivity bag = (InventoryActivity) Play.next(5);
        Item oak = owned("Oak staff");
        Item fire = owned("Fire staff");
        pick(bag, bag.itemGrid, "Oak staff");
        assertTrue(Play.await(() -> oak.usage == Usage.using, 5));
        pick(bag, bag.itemGrid, "Fire staff");
        assertTrue(Play.await(() -> fire.usage == Usage.using, 5));
        // The new staff takes the occupied slot, and the old one is set back to none.
        assertEquals(Usage.none, oak.usage);
    }

    @Test
    public void aScratchCardNeedsItsCodeAndStaysUnpaidUntilPaid() throws Exception {
        ShopActivity shop = shop("pam", false);
        press(shop, ShopReloadCallback.class);
        assertTrue(Play.await(() -> shop.loadState == 2, 10));
        ChargeScene charge = shop.itemPanel;
        see(shop, "vms");
        Play.tap(shop, "vms");
        Play.tap(shop, "Next");
        Play.type(shop, Play.field(charge, "serialInput"), "S9");
        Play.tap(shop, "Accept");
        // With only a serial typed, Accept does not open the confirm dialog.
        assertFalse(((vn.me.magestrike.ui.BaseDialog) Play.field(charge, "confirmDialog")).isShowing());

        Play.type(shop, Play.field(charge, "codeInput"), "C9");
        Play.tap(shop, "Accept");
        ok(shop, Play.field(charge, "confirmDialog"));
        // The server was given no card S9/C9, so the card is refused and the gold stays at 1000.
        see(shop, "toast: The card is not valid or not paid");
        assertEquals(1000, Session.profile.gold);
    }
}
