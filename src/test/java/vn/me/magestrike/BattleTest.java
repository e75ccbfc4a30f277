package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import vn.me.magestrike.battle.BattleScene;
import vn.me.magestrike.battle.ButtonState;
import vn.me.magestrike.battle.EventQueue;
import vn.me.magestrike.battle.Player;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.ScreenConfig;
import vn.me.magestrike.inventory.PlayerState;
import vn.me.magestrike.model.Grid;
import vn.me.magestrike.model.Registry;
import vn.me.magestrike.util.AppUtils;

/** A match in MageStrikeActivity against a second player on a plain socket, and the results screen. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    private GameServer server;
    private Peer bob;
    private MageStrikeActivity game;
    private BattleScene scene;
    private Player alice;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
        EventQueue.getInstance().clear();
        GameObject.globals = null;
    }

    @After
    public void tearDown() throws Exception {
        bob.close();
        Play.stop(server);
    }

    @Test
    public void matchRunsFromTheWaitingRoomToTheResultsAndBack() throws Exception {
        battle(true);
        // both stand on the ground, bob over the second ground piece
        frames(1.5f);
        for (Player p : GameObject.globals.players) {
            assertEquals(100, p.body.target.y, 0);
        }
        // walk right: the walk goes to bob and the others see it
        touch(MotionEvent.ACTION_DOWN, 126, 76);
        frames(0.5f);
        touch(MotionEvent.ACTION_UP, 0, 0);
        DataInputStream walk = bob.read(104, 2);
        walk.skipBytes(12);
        assertTrue(walk.readFloat() > 300);
        // Power from the item panel: picked, then used
        assertEquals(0, useItem());
        assertTrue(Play.await(() -> scene.hud.getEquipSlots()[0].state == ButtonState.LOCKED, 10));
        // aim up to the right by dragging from the player, hold fire half the bar: the shot hits bob
        touch(MotionEvent.ACTION_DOWN, alice.screenPos.x + 20, alice.screenPos.y + 20);
        touch(MotionEvent.ACTION_MOVE, alice.screenPos.x + 30, alice.screenPos.y + 30);
        touch(MotionEvent.ACTION_UP, 0, 0);
        touch(MotionEvent.ACTION_DOWN, 738, 88);
        frames(2.45f);
        touch(MotionEvent.ACTION_UP, 0, 0);
        DataInputStream shot = bob.read(104, 4);
        shot.skipBytes(8);
        assertEquals(alice.playerId, shot.readInt());
        Player other = GameObject.globals.players.get(1);
        // the hit knocks bob down onto the ground or into its crater (radius 15), no lower
        float[] low = {100};
        assertTrue(Play.await(() -> (low[0] = Math.min(low[0], other.body.target.y)) <= 100 && other.hp < 100
                && scene.currentTurnPlayerId == other.playerId, 20));
        assertEquals(100, low[0], 20);
        assertTrue(GameObject.globals.shadow.velocity.x < 0);
        // the camera follows a drag, and two fingers spreading zoom in
        float x = GameObject.globals.camera.getCameraX(), zoom = GameObject.globals.camera.targetZoom;
        touch(MotionEvent.ACTION_DOWN, 400, 300);
        touch(MotionEvent.ACTION_MOVE, 300, 300);
        touch(MotionEvent.ACTION_UP, 0, 0);
        frames(1);
        assertTrue(GameObject.globals.camera.getCameraX() > x);
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        for (int spread = 50; spread < 150; spread += 40) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[1].x = spread;
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        touch(MotionEvent.ACTION_UP, 0, 0);
        assertTrue(GameObject.globals.camera.targetZoom > zoom);
        // chat in battle: bob gets the words, the scene takes touches again
        touch(MotionEvent.ACTION_DOWN, 760, 440);
        touch(MotionEvent.ACTION_UP, 0, 0);
        frames(0.1f);
        assertEquals(android.view.View.VISIBLE, game.chatLayout.getVisibility());
        game.chatEditText.setText("good shot");
        game.findViewById(R.id.button_chat).performClick();
        DataInputStream chat = bob.read(104, 9);
        chat.skipBytes(12);
        assertEquals("good shot", chat.readUTF());
        touch(MotionEvent.ACTION_DOWN, 760, 440);
        touch(MotionEvent.ACTION_UP, 0, 0);
        frames(0.1f);
        assertEquals(android.view.View.VISIBLE, game.chatLayout.getVisibility());
        game.chatLayout.performClick();
        // bob hits back, then leaves: alice's side wins
        bobFires();
        assertTrue(Play.await(() -> alice.hp < 100, 20));
        bob.send(15, 0, PlayerState.getInstance().losses);
        Activity results = Play.next(20);
        assertTrue(Play.shown(results).contains("toast: bob has left the game"));
        assertTrue(Play.await(() -> ((ResultActivity1) results).isRunning(), 10));
        Play.tap(results, 400, 240);
        assertTrue(Play.next(10) instanceof WaitingActivity);
    }

    @Test
    public void lastPlayerOfASideDownEndsTheMatchAndAKickFromTheResultsLeadsToTheBoardList() throws Exception {
        battle(false);
        for (int shot = 0; shot < 2; shot++) {
            bob.send(104, (byte) 22, 0, PlayerState.getInstance().losses, 1);
            bob.read(104, 22);
            bobFires();
            if (shot == 0) {
                assertTrue(Play.await(scene::isAiming, 20));
                touch(MotionEvent.ACTION_DOWN, 738, 88);
                frames(0.5f);
                touch(MotionEvent.ACTION_UP, 0, 0);
            }
        }
        Activity results = Play.next(20);
        assertTrue(alice.isDead());
        Registry registry = Registry.getInstance();
        assertEquals(bob.id, ((Grid) registry.groups.get(0)).player.id);
        assertEquals(alice.playerId, ((Grid) registry.listeners.get(0)).player.id);
        assertTrue(Play.shown(results).containsAll(Arrays.asList("alice", "bob")));
        // alice's own row has the teal name and the frame behind it, bob's the red name alone
        org.andengine.c.c.b rows = ((ResultActivity1) results).g().c();
        org.andengine.c.f.a_2 own = Play.find(rows, "alice"), opponent = Play.find(rows, "bob");
        assertTrue(own.o().r < 0.5f && ((org.andengine.c.a_2) own.e()).b(0) != own);
        assertTrue(opponent.o().r > 0.5f && ((org.andengine.c.a_2) opponent.e()).b(0) == opponent);
        assertTrue(Play.await(() -> ((ResultActivity1) results).isRunning(), 10));
        bob.send(11, 0, PlayerState.getInstance().losses, alice.playerId);
        Play.await(() -> PlayerState.getInstance().active, 10);
        Play.tap(results, 400, 240);
        assertEquals(BoardListActivity.class, started());
    }

    @Test
    public void outOfTurnNothingIsFiredTheTurnTimesOutAndBackLeavesTheMatch() throws Exception {
        battle(true);
        frames(25.5f);
        DataInputStream turn = bob.read(104, 14);
        turn.skipBytes(8);
        assertEquals(bob.id, turn.readInt());
        assertTrue(!scene.isAiming());
        touch(MotionEvent.ACTION_DOWN, 738, 88);
        frames(1);
        assertEquals(0f, scene.chargePower, 0f);
        touch(MotionEvent.ACTION_UP, 0, 0);
        // an item out of turn is refused and its slot freed; in alice's own turn it is used
        assertEquals(-1, useItem());
        assertTrue(Play.await(() -> scene.hud.getEquipSlots()[0].state == ButtonState.NORMAL, 10));
        bob.send(104, (byte) 4, 0, PlayerState.getInstance().losses, 90, 0.1f);
        DataInputStream shot = bob.read(104, 4);
        shot.skipBytes(8);
        assertEquals(bob.id, shot.readInt());
        assertTrue(Play.await(() -> scene.currentTurnPlayerId == alice.playerId, 20));
        assertEquals(0, useItem());
        assertTrue(Play.await(() -> scene.hud.getEquipSlots()[0].state == ButtonState.LOCKED, 10));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Play.await(() -> Play.dialog() != null, 10);
        Play.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(BoardListActivity.class, started());
        DataInputStream end = bob.read(104, 16);
        end.skipBytes(10);
        assertEquals(bob.id, end.readInt());
    }

    /**
     * alice (or bob) hosts a room, the other joins and gets ready, the host starts: the battle screen, the host
     * to play.
     */
    private void battle(boolean aliceHosts) throws Exception {
        for (String ground : new String[] {"object/8.png", "object/-8.bin"}) {
            // the map's ground, in the cache as the splash screen's download leaves it
            File to = new File(AppUtils.getImagePath(AppUtils.md5Hex(ground)));
            to.getParentFile().mkdirs();
            Files.copy(new File("src/main/assets", ground).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        bob = new Peer("bob");
        Play.login("alice", "pw");
        PlayerState state = PlayerState.getInstance();
        NetworkClient.sendSignalI();
        if (aliceHosts) {
            NetworkClient.sendIdNamePair(0, "room", "");
        } else {
            bob.send(104, (byte) 32, 0, "room", "");
            DataInputStream room = bob.read(104, 0);
            room.readInt();
            NetworkClient.sendIdText(0, room.readInt(), "");
        }
        Play.await(() -> state.rooms.size() > 0, 10);
        WaitingActivity room = Play.open(WaitingActivity.class, new Intent(RuntimeEnvironment.getApplication(), WaitingActivity.class));
        assertTrue(Play.await(room::isRunning, 10));
        if (aliceHosts) {
            bob.send(104, (byte) 0, 0, state.losses, "");
            bob.send(108, 0, state.losses, true);
            assertTrue(Play.await(() -> state.findRoomById(bob.id) != null && state.findRoomById(bob.id).visible, 10));
            Play.tap(room, room.startButton);
        } else {
            Play.tap(room, room.readyButton);
            bob.read(108);
            bob.send(104, (byte) 1, 0, state.losses);
        }
        game = (MageStrikeActivity) Play.next(10);
        bob.send(104, (byte) 30, 0, state.losses);
        bob.read(104, 30);
        scene = GameObject.globals.battleScene;
        alice = GameObject.globals.localPlayer;
        assertTrue(Play.await(() -> scene.currentTurnPlayerId == (aliceHosts ? alice.playerId : bob.id) && scene.isAiming() == aliceHosts
                && GameObject.globals.shadow.ready, 10));
    }

    /**
     * bob fires at alice, once the screen shows his turn, with the power whose flight (the client's: 14 past his
     * centre at 45 degrees, gravity 200, the turn's wind) comes down on her.
     */
    private void bobFires() throws Exception {
        assertTrue(Play.await(() -> scene.currentTurnPlayerId == bob.id, 20));
        Player from = GameObject.globals.players.get(0) == alice ? GameObject.globals.players.get(1) : GameObject.globals.players.get(0);
        float dx = alice.body.target.x - from.body.target.x, ax = Math.abs(GameObject.globals.shadow.velocity.x) / 2, best = 1e9f, power = 0;
        ax = Math.signum(dx) * Math.signum(GameObject.globals.shadow.velocity.x) * ax;
        for (float p = 0.02f; p <= 1; p += 0.002f) {
            double v = Math.sqrt(60000 * p), s = 14 * Math.sqrt(0.5), t = (v + Math.sqrt(v * v + 400 * s)) / 200;
            double d = Math.abs(s + v * t + ax * t * t - Math.abs(dx));
            if (d < best) {
                best = (float) d;
                power = p;
            }
        }
        bob.send(104, (byte) 4, 0, PlayerState.getInstance().losses, dx > 0 ? 45 : 135, power * 11 / 8);
        bob.read(104, 4);
    }

    /**
     * Opens the item panel, uses its first slot (picked, then used) and closes the panel; the server's answer: 0
     * taken, -1 refused.
     */
    private int useItem() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 740, 330);
        touch(MotionEvent.ACTION_UP, 0, 0);
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, 527, 324);
            touch(MotionEvent.ACTION_UP, 0, 0);
        }
        DataInputStream used = bob.read(104, 22);
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_UP, 0, 0);
        used.skipBytes(16);
        return used.readByte();
    }

    /** The screen the program opened next. */
    private static Class<?> started() throws Exception {
        Intent[] next = new Intent[1];
        Play.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10);
        return Class.forName(next[0].getComponent().getClassName());
    }

    /** A touch on the battle screen at a point of its 800x480 design space (y up). */
    private void touch(int action, float x, float y) throws Exception {
        ScreenConfig screen = GameObject.globals.screenConfig;
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * screen.scaleX, screen.screenHeight - y * screen.scaleY, 0));
        frames(0.05f);
    }

    /** Game time passing, frame by frame. */
    private static void frames(float seconds) throws Exception {
        for (int i = 0; i < seconds / 0.016f; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(1);
        }
    }
}
