package vn.me.magestrike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/** Drives the app as a player would: the device, the server stand-in, the screens it opens, what they show. */
final class Play {
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private Play() {
    }

    /**
     * The server stand-in on the ports the address setting names, and a device with GL ES 2.0 and storage. The
     * singletons that keep a Context, and the turn state, start anew, as in a new process.
     */
    static GameServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[] {vn.me.magestrike.callback.NetworkClient.class,
                vn.me.magestrike.callback.ServerMessageHandler.class, vn.me.magestrike.util.Settings.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        vn.me.magestrike.inventory.TurnState.getInstance().reset(true);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // an hour long: at each end a looping player's shadow doubles its queued events
        for (java.lang.reflect.Field raw : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(3600000, 0));
        }
        return GameServer.start(Integer.getInteger("magestrike.port"), Integer.getInteger("magestrike.httpPort"));
    }

    /** Ends a test: the server stand-in stops and the client disconnects. */
    static void stop(GameServer server) throws Exception {
        server.stop();
        screens.clear();
        vn.me.magestrike.net.Client.getInstance().disconnect();
    }

    /** Runs the main looper in 16 ms steps, letting network threads answer, until done says so or seconds pass. */
    static boolean await(Callable<Boolean> done, double seconds) throws Exception {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            for (java.util.Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext();) {
                ActivityController<?> screen = it.next();
                if (screen.get().isFinishing()) {
                    it.remove();
                    screen.pause().stop().destroy();
                }
            }
            if (done.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
        return done.call();
    }

    /** The activity the app started last, created and shown; null when it started none in time. */
    static Activity next(double seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, seconds);
        if (started[0] == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return open(type, started[0]);
    }

    /** A screen created and shown; like Android, await destroys it once it finishes. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Logs in from the login screen as a player does: types the name and password and taps the button; when the
     * server knows no such account, registers it from the failed-login dialog; when the account has no character,
     * picks male and the first element. Returns the screen the program opens next (the menu), or null.
     */
    static Activity login(String user, String password) throws Exception {
        vn.me.magestrike.net.Client.getInstance().disconnect();
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("request_action", 2));
        org.andengine.c.d.c button = field(login, "modeSwitch");
        login.loginUserName.setText(user);
        login.loginPass.setText(password);
        tap(login, button);
        Callable<AlertDialog> failed = () -> (AlertDialog) shadowOf(login).getDialogById(12);
        if (!await(() -> shadowOf(login.getApplication()).peekNextStartedActivity() != null || failed.call() != null, 10)) {
            return null;
        }
        if (failed.call() != null) {
            failed.call().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> login.mode == 2, 5);
            login.registerUserName.setText(user);
            login.registerPass.setText(password);
            login.registerRePass.setText(password);
            tap(login, button);
        }
        Activity next = next(10);
        if (next instanceof SexActivity) {
            SexActivity sex = (SexActivity) next;
            String male = sex.getString(R.string.sex_confirm, sex.getString(R.string.sex_male));
            tap(sex, sex.maleSprite);
            await(() -> dialog() != null && male.equals(String.valueOf(shadowOf(dialog()).getMessage())), 5);
            answer(AlertDialog.BUTTON_POSITIVE);
            await(() -> sex.tempLabel != null, 10);
            tap(sex, "Confirm");
            next = next(10);
        }
        return next;
    }

    /** Whether a loading spinner (a ProgressDialog) is showing. */
    static boolean spinning() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The alert dialog showing last, not counting progress spinners; null when none shows. */
    static AlertDialog dialog() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Taps a button of the alert dialog showing last and lets its listener run. */
    static void answer(int button) throws Exception {
        dialog().getButton(button).performClick();
        await(() -> false, 0.1);
    }

    /** A field of an object or of its superclasses, private or not. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException inherited) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The words a screen shows: its scene's visible texts, its views' texts, the latest toast. */
    static List<String> shown(Activity activity) {
        List<String> words = new ArrayList<>();
        if (activity instanceof BaseGameActivity) {
            for (org.andengine.c.c.b scene = ((BaseGameActivity) activity).g().c(); scene != null; scene = child(scene)) {
                texts(scene, words);
            }
        }
        views(activity.getWindow().getDecorView(), words);
        if (ShadowToast.getTextOfLatestToast() != null) {
            words.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return words;
    }

    /** Touches, as a finger down and up, a visible text with these words, or the control nearest to it. */
    static void tap(Activity activity, String words) throws Exception {
        org.andengine.c.c.b scene = ((BaseGameActivity) activity).g().c();
        while (child(scene) != null) {
            scene = child(scene);
        }
        org.andengine.c.f.a_2 text = find(scene, words);
        if (text == null) {
            throw new AssertionError("not shown: " + words + " in " + shown(activity));
        }
        float[] at = text.d(text.D() / 2, text.E() / 2);
        java.lang.reflect.Field field = org.andengine.c.c.b.class.getDeclaredField("areas");
        field.setAccessible(true);
        float best = Float.MAX_VALUE;
        float[] hit = at;
        for (Object area : (List<?>) field.get(scene)) {
            org.andengine.c.d.c shape = (org.andengine.c.d.c) area;
            if (shape.c() && shape.H() * shape.I() < 800 * 480 / 2) {
                float[] c = shape.d(shape.D() / 2, shape.E() / 2);
                float d = (c[0] - at[0]) * (c[0] - at[0]) + (c[1] - at[1]) * (c[1] - at[1]);
                if (shape.b(at[0], at[1])) {
                    d = -1;
                    c = at;
                }
                if (d < best) {
                    best = d;
                    hit = c;
                }
            }
        }
        tap(activity, hit[0], hit[1]);
    }

    /** Types into a scene text field as a player does: taps it, writes in the input dialog it opens, presses Enter. */
    static void type(Activity activity, org.andengine.c.d.c textField, String words) throws Exception {
        tap(activity, textField);
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof vn.me.magestrike.policy.InputDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5);
        android.widget.EditText input = field(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "inputText");
        input.setText(words);
        input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
    }

    /** Touches the middle of a scene control (one without words). */
    static void tap(Activity activity, org.andengine.c.d.c control) {
        float[] c = control.d(control.D() / 2, control.E() / 2);
        tap(activity, c[0], c[1]);
    }

    static void tap(Activity activity, float x, float y) {
        org.andengine.c.c.b scene = ((BaseGameActivity) activity).g().c();
        scene.onSceneTouchEvent(new org.andengine.input.a.a_2(x, y, 0));
        scene.onSceneTouchEvent(new org.andengine.input.a.a_2(x, y, 1));
    }

    /** The scene shown over this one (its child scene), or null. */
    static org.andengine.c.c.b child(org.andengine.c.c.b scene) {
        try {
            return field(scene, "child");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static org.andengine.c.f.a_2 find(org.andengine.c.a_2 entity, String words) {
        if (!entity.c()) {
            return null;
        }
        if (entity instanceof org.andengine.c.f.a_2 && words.equals(((org.andengine.c.f.a_2) entity).M().toString().trim())) {
            return (org.andengine.c.f.a_2) entity;
        }
        for (int i = entity.p() - 1; i >= 0; i--) {
            org.andengine.c.f.a_2 found = find((org.andengine.c.a_2) entity.b(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void texts(org.andengine.c.a_2 entity, List<String> words) {
        if (!entity.c()) {
            return;
        }
        if (entity instanceof org.andengine.c.f.a_2 && ((org.andengine.c.f.a_2) entity).M().length() > 0) {
            words.add(((org.andengine.c.f.a_2) entity).M().toString());
        }
        for (int i = 0; i < entity.p(); i++) {
            texts((org.andengine.c.a_2) entity.b(i), words);
        }
    }

    private static void views(View view, List<String> words) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
