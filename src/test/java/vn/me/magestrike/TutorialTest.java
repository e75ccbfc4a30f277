package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.ScreenConfig;
import vn.me.magestrike.util.AppUtils;

/** The tutorial (job 16): its lessons on the battle engine, skip, finish, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
    }

    @After
    public void tearDown() throws Exception {
        Play.stop(server);
    }

    /** The tutorial's map piece (object pack), put in the cache as the download unzips it. */
    private static void ground() throws Exception {
        for (File f : new File("src/main/assets/object").listFiles()) {
            File cached = new File(AppUtils.getImagePath(AppUtils.md5Hex("object/" + f.getName())));
            cached.getParentFile().mkdirs();
            Files.copy(f.toPath(), cached.toPath());
        }
    }

    private static void words(View view, List<String> words) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            words.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words(((ViewGroup) view).getChildAt(i), words);
        }
    }

    /** Waits for a dialog saying these words and presses its button (positive or negative). */
    private static void answer(String said, int button) throws Exception {
        Dialog d = showing(said);
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(button).performClick();
        } else {
            d.findViewById(button == AlertDialog.BUTTON_POSITIVE ? R.id.positiveButton : R.id.negativeButton).performClick();
        }
    }

    /** The dialog saying these words, once it shows. */
    private static Dialog showing(String said) throws Exception {
        List<String> words = new ArrayList<>();
        assertTrue(said, Play.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            words.clear();
            if (d != null && d.isShowing()) {
                words(d.getWindow().getDecorView(), words);
            }
            return words.contains(said);
        }, 30));
        return ShadowDialog.getLatestDialog();
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
    }

    /** A finger down (or moved) at a point of the 800x480 battle screen, y up. */
    private static void touch(TutorialActivity t, float x, float y) {
        ScreenConfig c = GameObject.globals.screenConfig;
        t.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * c.scaleX, c.screenHeight - y * c.scaleY, 0));
    }

    private static void lift(TutorialActivity t) {
        t.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** The screen the app started last. */
    private static Class<?> started() throws Exception {
        Intent[] started = new Intent[1];
        Play.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5);
        return Class.forName(started[0].getComponent().getClassName());
    }

    /** Holds the shoot button for so many frames (the power) and lets go. */
    private static void shoot(TutorialActivity t, int frames) {
        touch(t, 738, 88);
        frames(frames);
        lift(t);
    }

    /**
     * From the menu's tutorial button: the greeting, moving to the light, the angle, then shooting; a miss
     * gives another try, the hit sends 99 (true) and ends it, and the tutorial leads back to the menu.
     */
    @Test
    public void lessonsInOrderToTheHitThenMenu() throws Exception {
        ground();
        MenuActivity menu = (MenuActivity) Play.login("ann", "pw");
        Play.tap(menu, (org.andengine.c.d.c) Play.field(menu, "guideButton"));
        TutorialActivity t = (TutorialActivity) Play.next(10);
        int lang = t.langIndex;
        answer("Do you want to play the tutorial?", AlertDialog.BUTTON_POSITIVE);
        answer(t.moveHintTexts[lang], AlertDialog.BUTTON_POSITIVE);
        touch(t, 126, 77);
        assertTrue(Play.await(() -> GameObject.globals.localPlayer.position.x >= 402.00003F, 20));
        lift(t);
        answer(t.goodJobTexts[lang], AlertDialog.BUTTON_POSITIVE);
        answer(t.rotateHintTexts[lang], AlertDialog.BUTTON_POSITIVE);
        frames(5);
        float x = GameObject.globals.localPlayer.screenPos.x, y = GameObject.globals.localPlayer.screenPos.y;
        touch(t, x + 5, y + 5);
        frames(3);
        touch(t, x + 30, y + 60);
        frames(3);
        lift(t);
        answer(t.rotateSuccessTexts[lang], AlertDialog.BUTTON_POSITIVE);
        answer(t.shootHintTexts[lang], AlertDialog.BUTTON_POSITIVE);
        frames(5);
        shoot(t, 3);
        answer(t.shootRetryTexts[lang], AlertDialog.BUTTON_POSITIVE);
        frames(5);
        shoot(t, 10);
        answer(t.completionTexts[lang], AlertDialog.BUTTON_POSITIVE);
        assertEquals(MenuActivity.class, started());
        assertTrue(Play.await(() -> server.tutorial("ann") == 1, 5));
    }

    /** A new character's first way to the board list runs through the tutorial; skipping sends 99 (false). */
    @Test
    public void newCharacterSkipsToTheBoardList() throws Exception {
        ground();
        Play.tap(Play.login("bea", "pw"), "Battle");
        TutorialActivity t = (TutorialActivity) Play.next(10);
        // Back does not close the question; only its buttons answer it.
        Dialog question = showing("Do you want to play the tutorial?");
        question.onBackPressed();
        assertTrue(question.isShowing());
        answer("Do you want to play the tutorial?", AlertDialog.BUTTON_NEGATIVE);
        answer(t.completionTexts[t.langIndex], AlertDialog.BUTTON_POSITIVE);
        assertEquals(BoardListActivity.class, started());
        assertTrue(Play.await(() -> server.tutorial("bea") == 0, 5));
    }

    /**
     * Without the map piece the players fall: the tutorial says it could not start and starts anew (exit
     * code 6); back, confirmed, leaves it for the menu.
     */
    @Test
    public void fallenPlayerRestartsAndBackLeaves() throws Exception {
        MenuActivity menu = (MenuActivity) Play.login("cid", "pw");
        Play.tap(menu, (org.andengine.c.d.c) Play.field(menu, "guideButton"));
        TutorialActivity t = (TutorialActivity) Play.next(10);
        answer("Do you want to play the tutorial?", AlertDialog.BUTTON_POSITIVE);
        answer("The tutorial could not be started.", AlertDialog.BUTTON_POSITIVE);
        ground();
        answer(t.completionTexts[t.langIndex], AlertDialog.BUTTON_POSITIVE);
        TutorialActivity again = (TutorialActivity) Play.next(5);
        answer("Do you want to play the tutorial?", AlertDialog.BUTTON_POSITIVE);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer("Do you want to leave the game?", AlertDialog.BUTTON_POSITIVE);
        answer(again.completionTexts[again.langIndex], AlertDialog.BUTTON_POSITIVE);
        assertEquals(MenuActivity.class, started());
    }
}
