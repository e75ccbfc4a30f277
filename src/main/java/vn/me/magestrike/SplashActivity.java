/*
 * Shows the splash scene while it checks the game's resource packs against a stored version list,
 * then hands control on through openLogin. onCreate reads the display size, opens the VersionStore
 * and sets stateFlags, and a loading thread is started only while stateFlags is zero. m() loads
 * the texture atlases and font, n() places the sprites just off the 800×480 layout, and
 * refreshSplash either plays the intro animation or shows the single dialog that the flags select.
 * loadResources walks seven manifest groups, reusing or fetching each entry and recording new
 * versions, and its progress reaches the label through handler message 101 and showProgress.
 * Static setters change the shared flags and counters from outside an instance.
 */
package vn.me.magestrike;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.c.a.j;
import org.andengine.c.a.l;
import org.andengine.c.a.m;
import org.andengine.c.c.b;
import org.andengine.c.e.f;
import org.andengine.opengl.c.c.c;

import vn.me.magestrike.config.Constants;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.inventory.VersionStore;
import vn.me.magestrike.model.Pack;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.services.ProgressCounter;
import vn.me.magestrike.ui.BaseDialog;
import vn.me.magestrike.ui.LanguageSelectScene;
import vn.me.magestrike.ui.TruncatedText;
import vn.me.magestrike.util.AppUtils;

public class SplashActivity extends ISimpleLayoutGameActivity {
    /**
     * A single dialog, built on first need by createDialog, is reused for the no-connection,
     * message and resource-error prompts; only its type, texts and caption change between uses.
     */
    BaseDialog dialog;
    private LanguageSelectScene languageDialog;
    f backgroundSprite;
    f backgroundSpriteRight;
    ImageCache resourceRegistry;
    VersionStore resourceManager;
    /**
     * Latest percentage computed by the loader; lastProgress is the highest value already posted
     * to the handler, so the shown figure only climbs until both are reset to zero.
     */
    int progress;
    int lastProgress;
    private f leftColumn;
    private f rightColumn;
    private f leftTopColumn;
    private f rightTopColumn;
    org.andengine.c.e.a_2 loadingAnimation;
    private f titleSprite;
    org.andengine.c.f.a_2 updateText;
    f introBackground;
    private ImageCache imageCache;
    org.andengine.opengl.c.a.a.a_2 splashAtlas;
    private org.andengine.opengl.c.a.a.a_2 shopAtlas;
    org.andengine.opengl.c.a.a.a_2 introAtlas;
    private org.andengine.opengl.c.a.a.a_2 closeAtlas;
    private org.andengine.opengl.c.a.a.a_2 langAtlas;
    /**
     * Region name to texture region, first filled from splash.txt in m() and then extended with
     * the intro, shop, close and language atlas entries; every sprite and dialog looks its region
     * up here by name.
     */
    private HashMap textureRegions;
    private b scene;
    private org.andengine.opengl.a.a_2 font;
    final ProgressCounter progressCounter = new ProgressCounter();
    /**
     * Starts at 4 in the constructor; resetStage sets it to 1.
     */
    int stage;
    /**
     * Guards so that SplashLoadThread is started at most once, even when loadResources runs again
     * after a retry.
     */
    boolean resourcesLoadStarted;
    /**
     * Set by playIntroAnimation so the intro runs once; p() also reads it to decide whether the
     * delayed message 105 is still needed.
     */
    boolean sceneBuilt;
    boolean sceneReady;
    boolean delayedNextScheduled;
    boolean introDone;
    boolean loadFinished;
    /**
     * Carries message 101 (progress percent in arg1) and the delayed message 105; onDestroy
     * removes both so nothing arrives after teardown.
     */
    Handler handler;
    // Bit flags: 1 = no network, 2 = first launch, 4 = message pending, 8 = resource error
    int stateFlags;

    public SplashActivity() {
        // All loading flags start false and stateFlags zero, so startInit can run as soon as
        // readStateFlags finds no blocking condition.
        this.stage = 4;
        this.resourcesLoadStarted = false;
        this.sceneBuilt = false;
        this.sceneReady = false;
        this.delayedNextScheduled = false;
        this.introDone = false;
        this.loadFinished = false;
        this.handler = new SplashHandler(this);
        this.stateFlags = 0;
    }

    static int resetStage(SplashActivity activity) {
        activity.stage = 1;
        return 1;
    }

    /**
     * Any set bit blocks loading; for example a first launch with network gives stateFlags 2, so
     * no init thread starts until that bit is cleared.
     */
    final void startInit() {
        if (this.stateFlags == 0) {
            new SplashInitThread(this).start();
        }
    }

    // Retry after a resource error: clears bit 8 and loads again.
    final void startResourceCheck() {
        // -9 is ~8, so only the resource-error bit is cleared; startInit still does nothing while
        // the network or first-launch bits remain, and refreshSplash then shows whichever dialog
        // those bits select.
        this.stateFlags &= -9;
        startInit();
        refreshSplash();
    }

    /**
     * Only bits 1 and 2 are recomputed here; bits 4 and 8 keep whatever value was set elsewhere.
     */
    private void readStateFlags() {
        if (!AppUtils.isNetworkAvailable(this)) {
            this.stateFlags |= 1;
        } else {
            // -2 is ~1, clearing only the no-network bit.
            this.stateFlags &= -2;
        }
        // The preference defaults to true, so a missing entry counts as a first launch.
        if (cachePrefs.getBoolean("first_time_1_1", true)) {
            this.stateFlags |= 2;
        } else {
            // -3 is ~2, clearing only the first-launch bit.
            this.stateFlags &= -3;
        }
    }

    private void createDialog() {
        if (this.dialog == null) {
            // Geometry and the four named regions are fixed; if a region name is absent from
            // textureRegions, the map lookup yields null for that argument.
            this.dialog = new BaseDialog(125.0f, 550.0f, 380.0f, this, this.scene, this.font, "", (org.andengine.opengl.c.c.b) this.textureRegions.get("dialog_bg"), (org.andengine.opengl.c.c.b) this.textureRegions.get("dialog_title"), (org.andengine.opengl.c.c.b) this.textureRegions.get("i_button_doi_ten_phong"), (org.andengine.opengl.c.c.b) this.textureRegions.get("button_cap_nhat_ban_click"));
            this.dialog.setActionListener(new SplashActionListener(this));
        }
    }

    private void updateProgress(int value) {
        this.progress = value;
        // Posts only on a strict increase while the scene is live; for example 40 after 40 sends
        // nothing, and nothing is sent before n() sets gameRunning.
        if (this.progress > this.lastProgress && this.gameRunning) {
            this.lastProgress = this.progress;
            // Removing the queued 101 first keeps at most one pending progress update, so a slow
            // UI thread shows the newest value instead of a backlog.
            this.handler.removeMessages(101);
            this.handler.sendMessage(this.handler.obtainMessage(101, this.progress, 0));
        }
    }

    static void showProgress(SplashActivity activity, int percent) {
        // Once loading is marked finished the label reads 100% whatever value arrives, and values
        // above 100 are capped, e.g. 130 shows as 100.
        if (percent > 100 || activity.loadFinished) {
            percent = 100;
        }
        if (activity.updateText != null) {
            try {
                // Produces the resource-update string, a space, the number and a percent sign; a
                // failure while building or setting the text is printed and the label keeps its
                // old text.
                StringBuffer buffer = new StringBuffer(activity.getString(vn.me.magestrike.R.string.splash_update_game_resources))
                        .append(" ").append(percent).append("%");
                activity.updateText.a(buffer.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Synchronized together with the sceneBuilt check, so two callers racing here still start the
     * animations only once.
     */
    private synchronized void playIntroAnimation(boolean moveLoading) {
        if (!this.sceneBuilt) {
            this.sceneBuilt = true;
            org.andengine.c.a.a fadeIn = new org.andengine.c.a.a(3.0f, 0.0f, 1.0f);
            // After a 1-second wait, the y values run from minus the loading sprite's E() to (480
            // − E()) / 2, which puts it midway down the 480-high layout; the listener is attached
            // to this sequence only.
            org.andengine.c.a.u logoMove = new org.andengine.c.a.u(new SplashIntroListener(this), new org.andengine.c.a.b(1.0f), new l(-this.loadingAnimation.E(), (480.0f - this.loadingAnimation.E()) * 0.5f, org.andengine.d.h.a.a.a()));
            // Each column sequence waits (0.3 s for the lower pieces, 0.05 s for the upper ones)
            // and then runs two parts together; the left pieces go from −D() to 0 and from 580 −
            // E() to 480 − E(), a 100-unit rise.
            org.andengine.c.a.u leftMove = new org.andengine.c.a.u(new org.andengine.c.a.b(0.3f), new m(new org.andengine.c.a.a(1.5f, 0.0f, 1.0f), new j(2.0f, -this.leftColumn.D(), 0.0f, 580.0f - this.leftColumn.E(), 480.0f - this.leftColumn.E(), org.andengine.d.h.a.a.a())));
            org.andengine.c.a.u leftTopMove = new org.andengine.c.a.u(new org.andengine.c.a.b(0.05f), new m(new org.andengine.c.a.a(1.5f, 0.0f, 1.0f), new j(1.5f, -this.leftTopColumn.D(), 0.0f, 580.0f - this.leftTopColumn.E(), 480.0f - this.leftTopColumn.E(), org.andengine.d.h.a.f.a())));
            // Right-hand pieces mirror the left: they enter from x = 800, the right edge of the
            // layout, and stop at 800 − D(), so they end flush with that edge.
            org.andengine.c.a.u rightMove = new org.andengine.c.a.u(new org.andengine.c.a.b(0.3f), new m(new org.andengine.c.a.a(1.5f, 0.0f, 1.0f), new j(2.0f, 800.0f, 800.0f - this.rightColumn.D(), 580.0f - this.rightColumn.E(), 480.0f - this.rightColumn.E(), org.andengine.d.h.a.a.a())));
            org.andengine.c.a.u rightTopMove = new org.andengine.c.a.u(new org.andengine.c.a.b(0.05f), new m(new org.andengine.c.a.a(1.5f, 0.0f, 1.0f), new j(1.5f, 800.0f, 800.0f - this.rightTopColumn.D(), 580.0f - this.rightTopColumn.E(), 480.0f - this.rightTopColumn.E(), org.andengine.d.h.a.f.a())));
            this.titleSprite.a(fadeIn);
            // When a dialog is about to be shown, the loading sprite stays above the top of the
            // layout and only the title and columns animate.
            if (moveLoading) {
                this.loadingAnimation.a(logoMove);
            }
            this.leftColumn.a(leftMove);
            this.leftTopColumn.a(leftTopMove);
            this.rightColumn.a(rightMove);
            this.rightTopColumn.a(rightTopMove);
        }
    }

    static int resetProgress(SplashActivity activity) {
        activity.progress = 0;
        return 0;
    }

    static int resetLastProgress(SplashActivity activity) {
        activity.lastProgress = 0;
        return 0;
    }

    // Checks every resource pack against the stored versions; returns 0 on success, 2 on failure.
    static int loadResources(SplashActivity activity) {
        // An empty or unreadable version file ends the check with 2 before any thread or store
        // lookup happens.
        String data = AppUtils.decode(AppUtils.readText(activity, Constants.VERSION_FILE));
        int result;
        if (TextUtils.isEmpty(data)) {
            result = 2;
        } else {
            activity.resourceRegistry = ImageCache.getInstance();
            Pack manifest = AppUtils.parseMapData(activity, data);
            if (manifest == null) {
                result = 2;
            } else {
                // The loader thread is started on the first successful parse only; a retry reuses
                // the running thread.
                if (!activity.resourcesLoadStarted) {
                    activity.resourcesLoadStarted = true;
                    new SplashLoadThread(activity).start();
                }
                // Stored versions are read once, and every lookupEntry below searches this array,
                // using counters as shared scratch that is carried from one group into the next.
                ProgressCounter[] entries = activity.resourceManager.getAllVersions();
                int[] counters = new int[2];
                AppUtils.lookupEntry(1, 0, counters, entries, activity.progressCounter);
                int manifestVersion = manifest.total;
                // Percentages below are done * 100 / total with integer division; for example 13
                // of 50 entries done gives 26.
                int total = manifest.countFrames();
                int done = 0;
                activity.handler.removeMessages(101);
                // Sent directly instead of through updateProgress so the label can be set back to
                // 0 even when lastProgress is already higher.
                activity.handler.sendMessage(activity.handler.obtainMessage(101, 0, 0));

                int[] heroIds = manifest.head.data;
                int[] heroVersions = manifest.head.index;
                int heroCount = heroIds.length;
                // Each group follows the same pattern: when the manifest version is not newer than
                // the stored one the existing files are kept by renameDownloaded, otherwise they
                // are fetched and the new version is written with drawSlot; any false result
                // returns 2 at once, leaving later entries and groups unprocessed.
                for (int index = 0; index < heroCount; index++) {
                    int localVersion = AppUtils.lookupEntry(3, heroIds[index], counters, entries, activity.progressCounter);
                    // Equal versions count as current; for example manifest 5 against stored 5
                    // takes the rename path and writes nothing to the store.
                    if (heroVersions[index] <= localVersion) {
                        if (!ImageCache.renameDownloaded(1, heroIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.renameDownloaded(3, heroIds[index])) {
                            return 2;
                        }
                    } else {
                        if (!ImageCache.fetchToCache(1, heroIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.fetchToCache(3, heroIds[index])) {
                            return 2;
                        }
                        // The store is updated only after both files of the entry were fetched, so
                        // an entry whose second fetch fails keeps its old version and is fetched
                        // again next time.
                        AppUtils.drawSlot(activity.resourceManager, 3, heroIds[index], heroVersions[index], counters);
                    }
                    done++;
                    activity.updateProgress(done * 100 / total);
                }
                // After the entries, the group itself is looked up under code 2 and its offset
                // recorded, always one less than the entry code 3 used in the loop.
                AppUtils.lookupEntry(2, 0, counters, entries, activity.progressCounter);
                AppUtils.drawSlot(activity.resourceManager, 2, 0, manifest.head.offset, counters);

                int[] effectIds = manifest.body.data;
                int[] effectVersions = manifest.body.index;
                int effectCount = effectIds.length;
                for (int index = 0; index < effectCount; index++) {
                    // Entry code 13 with group code 12; the two files per entry are handled under
                    // codes 15 and 16.
                    int localVersion = AppUtils.lookupEntry(13, effectIds[index], counters, entries, activity.progressCounter);
                    if (effectVersions[index] <= localVersion) {
                        if (!ImageCache.renameDownloaded(15, effectIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.renameDownloaded(16, effectIds[index])) {
                            return 2;
                        }
                    } else {
                        if (!ImageCache.fetchToCache(15, effectIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.fetchToCache(16, effectIds[index])) {
                            return 2;
                        }
                        AppUtils.drawSlot(activity.resourceManager, 13, effectIds[index], effectVersions[index], counters);
                    }
                    done++;
                    activity.updateProgress(done * 100 / total);
                }
                AppUtils.lookupEntry(12, 0, counters, entries, activity.progressCounter);
                AppUtils.drawSlot(activity.resourceManager, 12, 0, manifest.body.offset, counters);

                int[] itemIds = manifest.legs.data;
                int[] itemVersions = manifest.legs.index;
                int itemCount = itemIds.length;
                for (int index = 0; index < itemCount; index++) {
                    // One file per entry here, under code 2, with entry code 5 and group code 4.
                    int localVersion = AppUtils.lookupEntry(5, itemIds[index], counters, entries, activity.progressCounter);
                    if (itemVersions[index] <= localVersion) {
                        if (!ImageCache.renameDownloaded(2, itemIds[index])) {
                            return 2;
                        }
                    } else {
                        if (!ImageCache.fetchToCache(2, itemIds[index])) {
                            return 2;
                        }
                        AppUtils.drawSlot(activity.resourceManager, 5, itemIds[index], itemVersions[index], counters);
                    }
                    done++;
                    activity.updateProgress(done * 100 / total);
                }
                AppUtils.lookupEntry(4, 0, counters, entries, activity.progressCounter);
                AppUtils.drawSlot(activity.resourceManager, 4, 0, manifest.legs.offset, counters);

                int[] mapIds = manifest.tail.data;
                int[] mapVersions = manifest.tail.index;
                int mapCount = mapIds.length;
                for (int index = 0; index < mapCount; index++) {
                    // Entry and file codes are both 9, with group code 8.
                    int localVersion = AppUtils.lookupEntry(9, mapIds[index], counters, entries, activity.progressCounter);
                    if (mapVersions[index] <= localVersion) {
                        if (!ImageCache.renameDownloaded(9, mapIds[index])) {
                            return 2;
                        }
                    } else {
                        if (!ImageCache.fetchToCache(9, mapIds[index])) {
                            return 2;
                        }
                        AppUtils.drawSlot(activity.resourceManager, 9, mapIds[index], mapVersions[index], counters);
                    }
                    done++;
                    activity.updateProgress(done * 100 / total);
                }
                AppUtils.lookupEntry(8, 0, counters, entries, activity.progressCounter);
                AppUtils.drawSlot(activity.resourceManager, 8, 0, manifest.tail.offset, counters);

                int[] skillIds = manifest.hands.data;
                int[] skillVersions = manifest.hands.index;
                int skillCount = skillIds.length;
                for (int index = 0; index < skillCount; index++) {
                    // Four files per entry (codes 11, 7, 10 and 13), all of which must succeed
                    // before version code 7 is written.
                    int localVersion = AppUtils.lookupEntry(7, skillIds[index], counters, entries, activity.progressCounter);
                    if (skillVersions[index] <= localVersion) {
                        if (!ImageCache.renameDownloaded(11, skillIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.renameDownloaded(7, skillIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.renameDownloaded(10, skillIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.renameDownloaded(13, skillIds[index])) {
                            return 2;
                        }
                    } else {
                        if (!ImageCache.fetchToCache(11, skillIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.fetchToCache(7, skillIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.fetchToCache(10, skillIds[index])) {
                            return 2;
                        }
                        if (!ImageCache.fetchToCache(13, skillIds[index])) {
                            return 2;
                        }
                        AppUtils.drawSlot(activity.resourceManager, 7, skillIds[index], skillVersions[index], counters);
                    }
                    done++;
                    activity.updateProgress(done * 100 / total);
                }
                AppUtils.lookupEntry(6, 0, counters, entries, activity.progressCounter);
                AppUtils.drawSlot(activity.resourceManager, 6, 0, manifest.hands.offset, counters);

                int[] skillIconIds = manifest.feet.data;
                int[] skillIconVersions = manifest.feet.index;
                int skillIconCount = skillIconIds.length;
                for (int index = 0; index < skillIconCount; index++) {
                    // This group looks up and records under the same codes 7 and 6 as the previous
                    // group, with one file per entry under code 10.
                    int localVersion = AppUtils.lookupEntry(7, skillIconIds[index], counters, entries, activity.progressCounter);
                    if (skillIconVersions[index] <= localVersion) {
                        if (!ImageCache.renameDownloaded(10, skillIconIds[index])) {
                            return 2;
                        }
                    } else {
                        if (!ImageCache.fetchToCache(10, skillIconIds[index])) {
                            return 2;
                        }
                        AppUtils.drawSlot(activity.resourceManager, 7, skillIconIds[index], skillIconVersions[index], counters);
                    }
                    done++;
                    activity.updateProgress(done * 100 / total);
                }
                AppUtils.lookupEntry(6, 0, counters, entries, activity.progressCounter);
                AppUtils.drawSlot(activity.resourceManager, 6, 0, manifest.feet.offset, counters);

                int[] soundIds = manifest.back.data;
                int[] soundVersions = manifest.back.index;
                int soundCount = soundIds.length;
                for (int index = 0; index < soundCount; index++) {
                    // Entry code 11 and group code 10, with one file per entry under code 14.
                    int localVersion = AppUtils.lookupEntry(11, soundIds[index], counters, entries, activity.progressCounter);
                    if (soundVersions[index] <= localVersion) {
                        if (!ImageCache.renameDownloaded(14, soundIds[index])) {
                            return 2;
                        }
                    } else {
                        if (!ImageCache.fetchToCache(14, soundIds[index])) {
                            return 2;
                        }
                        AppUtils.drawSlot(activity.resourceManager, 11, soundIds[index], soundVersions[index], counters);
                    }
                    done++;
                    activity.updateProgress(done * 100 / total);
                }
                AppUtils.lookupEntry(10, 0, counters, entries, activity.progressCounter);
                AppUtils.drawSlot(activity.resourceManager, 10, 0, manifest.back.offset, counters);
                // Reached only when every entry in all seven groups succeeded.
                result = 0;
            }
        }
        return result;
    }

    static boolean setLoadFinished(SplashActivity activity) {
        activity.loadFinished = true;
        return true;
    }

    static void openLogin(SplashActivity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // finish() takes the splash off the back stack, so Back from the login screen does not
        // return here.
        activity.finish();
    }

    static boolean setIntroDone(SplashActivity activity) {
        activity.introDone = true;
        return true;
    }

    final void refreshSplash() {
        // Nothing is redrawn unless y() returns true.
        if (y()) {
            // The trailing spaces are part of the resting text and match the text given when n()
            // creates the label, so both widths agree.
            this.updateText.a(getString(vn.me.magestrike.R.string.splash_update_game_resources) + "     ");
            // Re-centres on x = 400, half the 800-wide layout, after the text change may have
            // altered D().
            this.updateText.a(400.0f - this.updateText.D() * 0.5f, 380.0f);
            // With no flags set, loading proceeds. The first call plays the intro; later calls
            // only run the loading animation again, with SplashFadeListener attached.
            if (this.stateFlags == 0) {
                if (!this.sceneBuilt) {
                    playIntroAnimation(true);
                } else {
                    org.andengine.c.a.u loadingMove = new org.andengine.c.a.u(new SplashFadeListener(this), new org.andengine.c.a.b(1.0f),
                            new l(-this.loadingAnimation.E(), (480.0f - this.loadingAnimation.E()) * 0.5f, org.andengine.d.h.a.a.a()));
                    this.loadingAnimation.a(loadingMove);
                }
            } else {
                if (!this.sceneBuilt) {
                    playIntroAnimation(false);
                }
                // The close-button atlas is loaded once, on the first call that shows any dialog,
                // and its regions are merged into textureRegions; a missing map file is printed
                // and the dialog then finds no regions under those names.
                if (this.closeAtlas == null) {
                    org.andengine.opengl.c.a.a.b.a("gfx/general/");
                    BitmapFactory.Options options = AppUtils.readImageOptions(this, "gfx/general/dialog_close_atlas.png");
                    this.closeAtlas = new org.andengine.opengl.c.a.a.a_2(i(), options.outWidth, options.outHeight,
                            org.andengine.opengl.c.f.b);
                    org.andengine.opengl.c.a.a.b.a(this.closeAtlas, this, "dialog_close_atlas.png", 0);
                    this.closeAtlas.f();
                    try {
                        AppUtils.loadFontMap(this.textureRegions, this.closeAtlas, getAssets().open("gfx/general/dialog_close_atlas.txt"));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // Only one prompt is shown per call, in the order first launch, no network,
                // message pending, resource error; for example flags 3 (offline on first launch)
                // show the language choice and not the network prompt.
                if ((this.stateFlags & 2) == 2) {
                    if (this.languageDialog == null) {
                        org.andengine.opengl.c.a.a.b.a("gfx/splash/");
                        BitmapFactory.Options options = AppUtils.readImageOptions(this, "gfx/splash/lang_atlas.png");
                        this.langAtlas = new org.andengine.opengl.c.a.a.a_2(i(), options.outWidth, options.outHeight,
                                org.andengine.opengl.c.f.b);
                        org.andengine.opengl.c.a.a.b.a(this.langAtlas, this, "lang_atlas.png", 0);
                        this.langAtlas.f();
                        try {
                            AppUtils.loadFontMap(this.textureRegions, this.langAtlas, getAssets().open("gfx/splash/lang_atlas.txt"));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        // The language scene is built once and reused; it takes its two buttons
                        // per language from lang_atlas, loaded just above.
                        this.languageDialog = new SplashScene(this, this, this.scene, this.font, (org.andengine.opengl.c.c.b) this.textureRegions.get("dialog_bg"),
                                (org.andengine.opengl.c.c.b) this.textureRegions.get("english_1"),
                                (org.andengine.opengl.c.c.b) this.textureRegions.get("english_2"),
                                (org.andengine.opengl.c.c.b) this.textureRegions.get("viet_nam_1"),
                                (org.andengine.opengl.c.c.b) this.textureRegions.get("viet_nam_2"));
                        this.languageDialog.setLanguageListener(new LanguageSelectListener(this));
                    }
                    // Touch is registered on each call, including when the scene already exists.
                    this.languageDialog.registerTouch(this.scene);
                } else if ((this.stateFlags & 1) == 1) {
                    createDialog();
                    // The dialog type equals the flag bit it reports, so the action listener can
                    // tell the three prompts apart.
                    this.dialog.setType(1);
                    this.dialog.setTitle(getString(vn.me.magestrike.R.string.splash_no_connection_title), 1.2f);
                    this.dialog.setMessage(getString(vn.me.magestrike.R.string.network_settings));
                    this.dialog.show(this.scene);
                } else if ((this.stateFlags & 4) == 4) {
                    createDialog();
                    this.dialog.setType(4);
                    this.dialog.setCaption("");
                    this.dialog.setMessage(getString(vn.me.magestrike.R.string.splash_message));
                    this.dialog.show(this.scene);
                } else if ((this.stateFlags & 8) == 8) {
                    createDialog();
                    this.dialog.setType(8);
                    this.dialog.setCaption("");
                    this.dialog.setMessage(getString(vn.me.magestrike.R.string.resource_error_content));
                    this.dialog.show(this.scene);
                }
            }
        }
    }

    static boolean setSceneReady(SplashActivity activity) {
        activity.sceneReady = true;
        return true;
    }

    static boolean setDelayedNextScheduled(SplashActivity activity) {
        activity.delayedNextScheduled = true;
        return true;
    }

    static int clearFirstTimeFlag(SplashActivity activity) {
        // Clears bit 2 and returns the resulting flag value.
        return activity.stateFlags &= -3;
    }

    @Override
    protected final void m() {
        // The folder set here is paired with the bare file names passed afterwards, while
        // readImageOptions takes full asset paths to size each atlas from its image bounds.
        org.andengine.opengl.c.a.a.b.a("gfx/splash/");
        BitmapFactory.Options splashOptions = AppUtils.readImageOptions(this, "gfx/splash/splash.png");
        this.splashAtlas = new org.andengine.opengl.c.a.a.a_2(i(), splashOptions.outWidth, splashOptions.outHeight, org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.a.a.b.a(this.splashAtlas, this, "splash.png", 0);
        try {
            // Creates textureRegions from the splash map; the later put calls rely on this
            // succeeding.
            this.textureRegions = AppUtils.loadFontMap(this.splashAtlas, getAssets().open("gfx/splash/splash.txt"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        BitmapFactory.Options introOptions = AppUtils.readImageOptions(this, "gfx/splash/intro_bg.png");
        this.introAtlas = new org.andengine.opengl.c.a.a.a_2(i(), introOptions.outWidth, introOptions.outHeight, org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.c.b introRegion = org.andengine.opengl.c.a.a.b.a(this.introAtlas, this, "intro_bg.png", 0);
        this.textureRegions.put("intro_bg", introRegion);
        // The listener is set before f() is called on the atlas.
        this.introAtlas.a(new SplashDismissListener(this));
        this.introAtlas.f();
        BitmapFactory.Options shopOptions = AppUtils.readImageOptions(this, "gfx/shop/bg.png");
        this.shopAtlas = new org.andengine.opengl.c.a.a.a_2(i(), shopOptions.outWidth, shopOptions.outHeight, org.andengine.opengl.c.f.b);
        // Folder changed to gfx/shop/ after sizing, and before the bare name bg.png is used.
        org.andengine.opengl.c.a.a.b.a("gfx/shop/");
        org.andengine.opengl.c.c.b shopRegion = org.andengine.opengl.c.a.a.b.a(this.shopAtlas, this, "bg.png", 0);
        this.textureRegions.put("bg", shopRegion);
        this.shopAtlas.f();
        // Fonts use their own folder and a fixed 256×256 atlas; FontManager builds the 22-size
        // font used by the label and all dialogs.
        org.andengine.opengl.a.b.a("font/");
        org.andengine.opengl.c.a.a.a_2 fontAtlas = new org.andengine.opengl.c.a.a.a_2(i(), 256, 256,
                org.andengine.opengl.c.f.b);
        AssetManager assets = getAssets();
        i();
        this.font = FontManager.createFont(fontAtlas, assets, j(), 22);
        // Attached last, after the font, the intro and shop atlases.
        this.splashAtlas.a(new SplashDelayListener(this));
        this.splashAtlas.f();
    }

    @Override
    protected final b n() {
        b newScene = new b();
        this.scene = newScene;
        // Sprites are added in this order, so the intro background is first and the loading sprite
        // and label come last.
        this.scene.E();
        this.scene.F();
        this.scene.A();
        org.andengine.opengl.d.e vbo = h();
        this.introBackground = new f(0.0f, 0.0f, (org.andengine.opengl.c.c.b) this.textureRegions.get("intro_bg"), vbo);
        newScene.c(this.introBackground);
        // Two copies of the shop background: one at x = −400 and one at x = 800, which is outside
        // the 800-wide layout; the right copy also gets f(true).
        this.backgroundSprite = new f(-400.0f, 0.0f, (org.andengine.opengl.c.c.b) this.textureRegions.get("bg"), vbo);
        newScene.c(this.backgroundSprite);
        this.backgroundSpriteRight = new f(800.0f, 0.0f, (org.andengine.opengl.c.c.b) this.textureRegions.get("bg"), vbo);
        this.backgroundSpriteRight.f(true);
        newScene.c(this.backgroundSpriteRight);
        org.andengine.opengl.c.c.b backColumnRegion = (org.andengine.opengl.c.c.b) this.textureRegions.get("back_column_52-302");
        // Left pieces start one D() to the left of x = 0 and right pieces at x = 800, each resting
        // on the bottom edge at 480 − e(); playIntroAnimation later moves them from these
        // positions.
        this.leftColumn = new f(-backColumnRegion.d(), 480.0f - backColumnRegion.e(), backColumnRegion, vbo);
        this.leftColumn.h(0.0f);
        newScene.c(this.leftColumn);
        this.rightColumn = new f(800.0f, 480.0f - backColumnRegion.e(), backColumnRegion, vbo);
        this.rightColumn.h(0.0f);
        this.rightColumn.f(true);
        newScene.c(this.rightColumn);
        org.andengine.opengl.c.c.b columnRegion = (org.andengine.opengl.c.c.b) this.textureRegions.get("column_0-90");
        this.leftTopColumn = new f(-columnRegion.d(), 480.0f - columnRegion.e(), columnRegion, vbo);
        this.leftTopColumn.h(0.0f);
        newScene.c(this.leftTopColumn);
        this.rightTopColumn = new f(800.0f, 480.0f - columnRegion.e(), columnRegion, vbo);
        this.rightTopColumn.h(0.0f);
        this.rightTopColumn.f(true);
        newScene.c(this.rightTopColumn);
        org.andengine.opengl.c.c.b titleRegion = (org.andengine.opengl.c.c.b) this.textureRegions.get("Title");
        // Centred horizontally at 400 − half its d(), 10 units from the top.
        this.titleSprite = new f(400.0f - titleRegion.d() * 0.5f, 10.0f, titleRegion, vbo);
        this.titleSprite.h(0.0f);
        newScene.c(this.titleSprite);
        // Nine regions from the splash map form the loading sprite's frames.
        c loadingRegion = new org.andengine.opengl.c.c.f(this.splashAtlas, (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_1"),
                (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_2"),
                (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_3"),
                (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_4"),
                (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_5"),
                (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_6"),
                (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_7"),
                (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_8"),
                (org.andengine.opengl.c.c.b) this.textureRegions.get("loading_anim_9"));
        // Starts centred horizontally and at y = −e(), above the top edge; the intro sequence or
        // the later loading sequence moves it down to the middle.
        this.loadingAnimation = new org.andengine.c.e.a_2(400.0f - loadingRegion.d() * 0.5f, -loadingRegion.e(), loadingRegion, vbo);
        newScene.c(this.loadingAnimation);
        // The 30 given here is part of the label's setup, and the same trailing-space text is
        // restored by refreshSplash.
        this.updateText = new TruncatedText(0.0f, 0.0f, this.font,
                getString(vn.me.magestrike.R.string.splash_update_game_resources) + "     ", 30, vbo);
        this.updateText.a(0.9647059f, 0.9647059f, 0.7254902f);
        this.updateText.h(0.0f);
        this.updateText.a(400.0f - this.updateText.D() * 0.5f, 380.0f);
        newScene.c(this.updateText);
        // Turns on progress posting in updateProgress, now that updateText exists for showProgress
        // to write into.
        this.gameRunning = true;
        return newScene;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Turn state is reset before anything else so later screens start clean.
        TurnState.getInstance().reset(true);
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        DisplayState.screenWidth = metrics.widthPixels;
        DisplayState.screenHeight = metrics.heightPixels;
        // Screens 480 or fewer pixels wide are marked fullscreen.
        if (metrics.widthPixels <= 480) {
            DisplayState.fullscreen = true;
        } else {
            DisplayState.fullscreen = false;
        }
        // Scale is measured against the 800×480 layout; for example a 1280×720 display gives
        // scaleX 1.6 and scaleY 1.5.
        DisplayState.scaleX = metrics.widthPixels / 800.0f;
        DisplayState.scaleY = metrics.heightPixels / 480.0f;
        this.imageCache = ImageCache.getInstance();
        ((NotificationManager) getSystemService("notification")).cancel(0);
        // The store is opened before startInit, because loadResources reads its versions and
        // writes new ones through it.
        this.resourceManager = new VersionStore(this);
        this.resourceManager.open();
        readStateFlags();
        startInit();
    }

    @Override
    protected void onDestroy() {
        // Pending progress and delayed messages are removed first so the handler cannot touch this
        // activity once its resources are released.
        this.handler.removeMessages(101);
        this.handler.removeMessages(105);
        if (this.resourceManager != null) {
            this.resourceManager.close();
        }
        super.onDestroy();
        if (this.imageCache != null) {
            this.imageCache.release();
        }
        if (this.splashAtlas != null) {
            // The load listeners are cleared before g() on the two atlases that had one; the other
            // atlases only get g().
            this.splashAtlas.a((org.andengine.opengl.c.a.b_2) null);
            this.splashAtlas.g();
        }
        if (this.introAtlas != null) {
            this.introAtlas.a((org.andengine.opengl.c.a.b_2) null);
            this.introAtlas.g();
        }
        if (this.shopAtlas != null) {
            this.shopAtlas.g();
        }
        if (this.closeAtlas != null) {
            this.closeAtlas.g();
        }
        if (this.langAtlas != null) {
            this.langAtlas.g();
        }
        if (this.font != null) {
            this.font.c();
        }
        if (this.textureRegions != null) {
            this.textureRegions.clear();
        }
        if (this.scene != null) {
            this.scene.u();
            this.scene.C();
            this.scene.G();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Key code 4 is Back: the store is closed and then the process is killed, so onDestroy and
        // the rest of the lifecycle do not run.
        if (keyCode == 4) {
            if (this.resourceManager != null) {
                this.resourceManager.close();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading restarts only when the network returns during a pause, and only if no other bit
        // is set; for example offline on first launch, then back online, still leaves bit 2 and
        // starts nothing.
        boolean wasOffline = (this.stateFlags & 1) == 1;
        readStateFlags();
        boolean isOffline = (this.stateFlags & 1) == 1;
        if (wasOffline && !isOffline) {
            startInit();
        }
        // Called on every resume so the label and any needed dialog match the newly read flags.
        refreshSplash();
    }

    @Override
    protected final void p() {
        super.p();
        // Schedules message 105 once, two seconds out, when the scene is ready but the intro has
        // not been played; delayedNextScheduled prevents a new schedule on each later call.
        if (!this.sceneBuilt && this.sceneReady && !this.delayedNextScheduled) {
            this.delayedNextScheduled = true;
            this.handler.removeMessages(105);
            this.handler.sendEmptyMessageDelayed(105, 2000L);
        }
    }
}
