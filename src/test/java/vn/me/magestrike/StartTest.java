/*
 * Starts the local game server before each test, then launches StartActivity under Robolectric and
 * follows the screens it opens. The download service is built by hand from the intent the splash
 * recorded, and is then checked through its notifications, its cached files, the stored versions
 * and the cache_pref flag. Tests that stop the server start a new one before they end, so tearDown
 * always has a running server to stop.
 */
package vn.me.magestrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.GameServer;
import vn.me.magestrike.inventory.VersionStore;
import vn.me.magestrike.services.LoadingResourcesService;
import vn.me.magestrike.services.ProgressCounter;
import vn.me.magestrike.util.AppUtils;

/** Start, splash and resource download (jobs 1-3), from StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Reassigned by tests that stop and restart the server, so tearDown stops whichever one is
     * current.
     */
    GameServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = Play.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // The running flag is static, so it outlives a test; loadingDialogWhileServiceRuns sets
        // it, and left set it would send later launches to the loading dialog instead of the
        // splash.
        LoadingResourcesService.running = false;
    }

    /** The splash a fresh StartActivity opens. */
    SplashActivity splash() throws Exception {
        // StartActivity finishes itself after starting the splash, so the splash is picked up from
        // Play.next rather than from this builder.
        Robolectric.buildActivity(StartActivity.class).setup();
        return (SplashActivity) Play.next(10);
    }

    /** Taps the splash dialog's one button. */
    static void confirm(SplashActivity s) throws Exception {
        Play.tap(s, (org.andengine.c.e.c) Play.field(s.dialog, "confirmButton"));
    }

    /** Runs the service the splash started until it stops itself. */
    LoadingResourcesService download() throws Exception {
        // Robolectric only records the startService intent, so the service is built from that
        // intent and run by create() here.
        Intent started = shadowOf(app).getNextStartedService();
        LoadingResourcesService service = Robolectric.buildService(LoadingResourcesService.class, started).create().get();
        // The service stops itself both after a finished download and after a failed one, so this
        // wait ends in either case.
        assertTrue(Play.await(() -> shadowOf(service).isStoppedBySelf(), 60));
        return service;
    }

    static CharSequence notice(Context c, int id) {
        // Notification id 0 carries the success text and id 1 the failure text, as the tests below
        // read them.
        Notification n = shadowOf((NotificationManager) c.getSystemService("notification")).getNotification(id);
        return n == null ? null : shadowOf(n).getContentText();
    }

    static boolean cached(String path) {
        // A resource counts as downloaded when a file named by the MD5 of its path exists in the
        // image directory.
        return new File(AppUtils.getImagePath(AppUtils.md5Hex(path))).isFile();
    }

    void secondLaunch() {
        // Clearing first_time_1_1 makes the splash check the resources instead of offering the
        // first download.
        app.getSharedPreferences("cache_pref", 0).edit().putBoolean("first_time_1_1", false).commit();
    }

    @Test
    public void startOpensSplashWithLanguageChoice() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        // The scale is the screen width over the 800-pixel design width; a 1600-pixel screen gives
        // scaleX 2.0.
        assertEquals(vn.me.magestrike.config.DisplayState.screenWidth / 800f, vn.me.magestrike.config.DisplayState.scaleX, 0);
        Activity splash = Play.next(10);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(Play.await(() -> Play.shown(splash).contains("English"), 10));
    }

    @Test
    public void firstLaunchDownloadsResourcesThenLogsIn() throws Exception {
        SplashActivity splash = splash();
        Play.await(() -> Play.shown(splash).contains("English"), 10);
        Play.tap(splash, "English");
        assertTrue(Play.await(() -> splash.dialog != null && splash.dialog.isShowing(), 5));
        confirm(splash);
        assertTrue(splash.isFinishing());
        LoadingResourcesService service = download();
        assertEquals("The game resources are ready.", String.valueOf(notice(service, 0)));
        assertTrue(cached("object/-8.bin") && cached("text1/1.txt") && cached("mapicon/1.1.png"));
        VersionStore store = new VersionStore(app);
        store.open();
        assertEquals(1, AppUtils.lookupEntry(1, 0, new int[2], store.getAllVersions(), new ProgressCounter()));
        store.close();
        // With the resources now cached, a second splash goes straight to login and shows the
        // update at 100%.
        SplashActivity again = splash();
        Activity login = Play.next(30);
        assertTrue(login instanceof LoginActivity);
        assertTrue(Play.shown(again).contains("Updating game resources 100%"));
    }

    @Test
    public void loadingDialogWhileServiceRuns() throws Exception {
        LoadingResourcesService.running = true;
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity dialog = Play.next(10);
        assertTrue(dialog instanceof LoadingDialogActivity);
        assertTrue(Play.shown(dialog).contains("Downloading game resources..."));
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withoutGlEs2OnlyTheDialogShows() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        // ActivityManager packs the major GL ES version in the high 16 bits, so 0x10001 is ES 1.1,
        // below the 0x20000 that ES 2.0 needs.
        gl.reqGlEsVersion = 0x10001;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This device does not support OpenGL ES 2.0.", shadowOf(d).getMessage().toString());
        assertFalse(start.isFinishing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Play.await(start::isFinishing, 2));
        // Nothing was started, so declining the dialog only finishes StartActivity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheDialogOpensWirelessSettings() throws Exception {
        secondLaunch();
        // A null active network is what the app sees as having no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = splash();
        assertTrue(Play.await(() -> Play.shown(splash).contains("No connection"), 10));
        confirm(splash);
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void failedDownloadNotifiesAndKeepsTheOffer() throws Exception {
        vn.me.magestrike.util.Settings.getInstance(app).setLanguage(app, "eng");
        // The server is stopped first so that the download fails.
        server.stop();
        app.startService(new Intent(app, LoadingResourcesService.class));
        LoadingResourcesService service = download();
        assertEquals("Downloading the game resources failed.", String.valueOf(notice(service, 1)));
        // The flag stays true, so the next launch offers the download again.
        assertTrue(app.getSharedPreferences("cache_pref", 0).getBoolean("first_time_1_1", true));
        server = Play.start();
    }

    @Test
    public void resourceErrorRetriesThenLogsIn() throws Exception {
        secondLaunch();
        // On a second launch the splash checks the resources, and with the server down that check
        // fails.
        server.stop();
        SplashActivity splash = splash();
        assertTrue(Play.await(() -> Play.shown(splash).contains("Checking the game resources failed. Try again?"), 20));
        // The server comes back before the retry is confirmed, so the retry succeeds and reaches
        // login.
        server = Play.start();
        confirm(splash);
        assertTrue(Play.next(30) instanceof LoginActivity);
        assertTrue(cached("map/1.png") && cached("object/-8.bin"));
    }
}
