/*
 * Start-up warning screen. onResume classifies the device as online, without network or without
 * external storage; l loads textures, a font and named regions; and m builds the scene from them.
 * After a previous run while online, the scene holds only an intro picture. Otherwise it also gets
 * a background, two pairs of yes/no buttons, a message text and, on first run, a language picker.
 * In both cases message 0 is sent to WarningHandler after 2 s, and onDestroy cancels it and
 * releases whatever was loaded.
 */
package vn.me.magestrike;

import android.app.NotificationManager;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.c.c.b;
import org.andengine.c.c.d;
import org.andengine.c.c.e;
import org.andengine.c.e.f;

import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.policy.ISimpleGameActivityDefault;
import vn.me.magestrike.ui.ButtonState;
import vn.me.magestrike.ui.LanguageSelectScene;
import vn.me.magestrike.ui.ToggleButton;
import vn.me.magestrike.util.AppUtils;

public class WarningActivity extends ISimpleGameActivityDefault implements d {
    private static final int TEXT_NORMAL_X = 145;

    // ===========================================================
    // Fields
    // ===========================================================

    private org.andengine.opengl.c.a.a.a_2 warningTexture;
    private org.andengine.opengl.c.a.a.a_2 introTexture;
    private org.andengine.opengl.c.a.a.a_2 langTexture;
    private org.andengine.opengl.c.a.a.a_2 warningBgTexture;
    private org.andengine.opengl.c.a_2 fontTexture;

    private org.andengine.opengl.c.c.b warningBgRegion;
    private org.andengine.opengl.c.c.b introRegion;
    /**
     * Regions looked up by name, filled from warning.txt and then lang_atlas.txt. It stays null
     * when l skips the warning assets.
     */
    private HashMap<String, org.andengine.opengl.c.c.b> regions;

    private org.andengine.opengl.a.a_2 font;
    org.andengine.c.f.a_2 messageText;
    /**
     * Recomputed on every onResume. l and m both branch on it, and updateMessage picks its text
     * from it.
     */
    int connectionState = 2; // 2: on line; 0: no network; 1: no sdcard

    /**
     * Read in l from cachePrefs key first_time_1_1, and true when that key is absent.
     */
    boolean firstTime;

    f introSprite, warningBgSprite;

    ToggleButton yesButton, noButton;

    b scene;
    ToggleButton yesTvButton, noTvButton;
    LanguageSelectScene tutorialDialog;

    // ===========================================================
    // Methods
    // ===========================================================

    private Handler handler = new WarningHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Xóa thông báo
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears notification id 1 each time the activity is created.
        nm.cancel(1);
    } // end onCreate

    @Override
    public final b m() {
        b newScene = new b();
        newScene.E();
        newScene.F();
        scene = newScene;

        // Mirrors the test in l. The else branch uses regions, font and warningBgRegion, which l
        // loads only when firstTime is true or connectionState is not 2.
        if (!firstTime && connectionState == 2) {
            introSprite = new f(0, 0, 800, 480, introRegion, h());
            newScene.c(introSprite);
        } else {
            // introSprite is created on this path too, but it is added only after every warning
            // element, at the end of the branch.
            introSprite = new f(0, 0, 800, 480, introRegion, h());

            warningBgSprite = new f(0, 0, 800, 480, warningBgRegion, h());
            warningBgSprite.a(false);
            newScene.c(warningBgSprite);

            yesButton = new ToggleButton(255, 334, regions.get("yes"), regions.get("yes_press"), h());
            yesButton.setClickListener(new WarningStartServiceListener(this));
            yesButton.a(false);
            newScene.c(yesButton);
            newScene.a((e) yesButton);

            noButton = new ToggleButton(414, 334, regions.get("no"), regions.get("no_press"), h());
            noButton.setClickListener(new WarningCloseListener(this));
            noButton.a(false);
            newScene.c(noButton);
            newScene.a((e) noButton);

            // The TV buttons reuse the yes/no positions 255,334 and 414,334 but have their own
            // regions and listeners.
            yesTvButton = new ToggleButton(255, 334, regions.get("yes_tv"), regions.get("yes_press_tv"), h());
            yesTvButton.setClickListener(new WarningRetryListener(this));
            yesTvButton.a(false);
            newScene.c(yesTvButton);
            newScene.a((e) yesTvButton);

            noTvButton = new ToggleButton(414, 334, regions.get("no_tv"), regions.get("no_press_tv"), h());
            noTvButton.setClickListener(new WarningDismissListener(this));
            noTvButton.a(false);
            newScene.c(noTvButton);
            newScene.a((e) noTvButton);

            messageText = new org.andengine.c.f.a_2(TEXT_NORMAL_X, 162, font, getString(R.string.splash_message),
                    new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), h());
            messageText.a(org.andengine.c.f.e.WORDS);
            messageText.m(520.0f);
            messageText.a(0.03137255f, 0.22352941f, 0.24705882f);
            messageText.a(false);
            // Swaps the initial splash_message for the text that matches the language and
            // connectionState before the text is added to the scene.
            updateMessage();
            newScene.c(messageText);

            // Hộp chọn ngôn ngữ lần đầu
            if (firstTime) {
                // Built only on first run, sized to the full 800x480 scene and given the warning
                // background region.
                tutorialDialog = new LanguageSelectScene(0, 0, 800, 480, this, newScene, font, warningBgRegion,
                        regions.get("english_1"), regions.get("english_2"),
                        regions.get("viet_nam_1"), regions.get("viet_nam_2"));

                tutorialDialog.setLanguageListener(new LanguageSelectListener2(this));
            }

            newScene.c(introSprite);
        }

        // Sent on both paths. onDestroy removes message 0 so it cannot arrive after the activity
        // is gone.
        handler.sendEmptyMessageDelayed(0, 2000);

        newScene.a(this);

        return newScene;
    }

    /**
     * Picks the text by language first, then by connectionState. State 2 gives that language's
     * splash text, 0 gives network_settings and any other value gives sdcard_unmounted; the last
     * two are shared by both languages. For example, English with storage mounted but no network
     * gives state 0 and network_settings. Nothing happens before m has created messageText.
     */
    final void updateMessage() {
        if (messageText != null) {
            if (sessionManager.isVietnamese()) {
                // Outside fullscreen, Vietnamese passes 0 and English passes -6 to messageText.l;
                // in fullscreen, l is not called.
                if (!DisplayState.fullscreen) {
                    messageText.l(0.0f);
                }
                if (connectionState == 2) {
                    messageText.a(getString(R.string.splash_message));
                } else if (connectionState == 0) {
                    messageText.a(getString(R.string.network_settings));
                } else {
                    messageText.a(getString(R.string.sdcard_unmounted));
                }
            } else {
                if (!DisplayState.fullscreen) {
                    messageText.l(-6f);
                }
                if (connectionState == 2) {
                    messageText.a(getString(R.string.splash_message_eng));
                } else if (connectionState == 0) {
                    messageText.a(getString(R.string.network_settings));
                } else {
                    messageText.a(getString(R.string.sdcard_unmounted));
                }
            }
        }
    }

    /**
     * Trả các nút đang nhấn về trạng thái thường.
     */
    @Override
    public final boolean a(org.andengine.input.a.a_2 event) {
        // Each button is null-checked because the intro-only path never creates them. The method
        // returns false in every case.
        if (yesButton != null && yesButton.isPressed()) yesButton.setState(ButtonState.NORMAL);
        if (noButton != null && noButton.isPressed()) noButton.setState(ButtonState.NORMAL);
        if (yesTvButton != null && yesTvButton.isPressed()) yesTvButton.setState(ButtonState.NORMAL);
        if (noTvButton != null && noTvButton.isPressed()) noTvButton.setState(ButtonState.NORMAL);
        return false;
    }

    @Override
    public final void e() {
        // After the base e runs, updateMessage runs again so the text matches the current language
        // and connectionState.
        super.e();
        updateMessage();
    }

    @Override
    public final void l() {
        // firstTime is read before any texture is made because it decides which assets load.
        firstTime = cachePrefs.getBoolean("first_time_1_1", true);

        // Đọc kích thước ảnh trước khi tạo atlas.
        BitmapFactory.Options options = AppUtils.readImageOptions(this, "gfx/warning/intro_bg.png");

        // Tải dữ liệu
        org.andengine.opengl.c.a.a.b.a("gfx/warning/");
        introTexture = new org.andengine.opengl.c.a.a.a_2(i(), options.outWidth, options.outHeight,
                org.andengine.opengl.c.f.b);
        introRegion = org.andengine.opengl.c.a.a.b.a(introTexture, getAssets(), "intro_bg.png", 0);
        introTexture.f();

        // Warning, background, font and language assets load only when m will build the warning
        // UI, using the same test m applies.
        if (firstTime || connectionState != 2) {
            options = AppUtils.readImageOptions(this, "gfx/warning/warning.png");
            warningTexture = new org.andengine.opengl.c.a.a.a_2(i(), options.outWidth, options.outHeight,
                    org.andengine.opengl.c.f.b);
            org.andengine.opengl.c.a.a.b.a(warningTexture, this, "warning.png", 0);
            warningTexture.f();

            options = AppUtils.readImageOptions(this, "gfx/warning/warning_bg.png");
            warningBgTexture = new org.andengine.opengl.c.a.a.a_2(i(), options.outWidth, options.outHeight,
                    org.andengine.opengl.c.f.b);
            warningBgRegion = org.andengine.opengl.c.a.a.b.a(warningBgTexture, this, "warning_bg.png", 0);
            warningBgTexture.f();

            org.andengine.opengl.a.b.a("font/");
            // The font atlas has a fixed 256x256 size, and FontManager builds a size-20 font on
            // it.
            fontTexture = new org.andengine.opengl.c.a.a.a_2(i(), 256, 256, org.andengine.opengl.c.f.b);
            AssetManager assets = getAssets();
            i();
            font = FontManager.createFont(fontTexture, assets, j(), 20);

            // nạp lang_atlas
            options = AppUtils.readImageOptions(this, "gfx/warning/lang_atlas.png");
            langTexture = new org.andengine.opengl.c.a.a.a_2(i(), options.outWidth, options.outHeight,
                    org.andengine.opengl.c.f.b);
            org.andengine.opengl.c.a.a.b.a(langTexture, this, "lang_atlas.png", 0);
            langTexture.f();

            try {
                // The first call creates the map from warning.txt and the second adds the
                // lang_atlas.txt entries to it, so this order is needed. On IOException the stack
                // trace is printed and loading continues.
                regions = AppUtils.loadFontMap(warningTexture, getAssets().open("gfx/warning/warning.txt"));
                AppUtils.loadFontMap(regions, langTexture, getAssets().open("gfx/warning/lang_atlas.txt"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // Starts as online, then is downgraded. Unmounted storage gives 1 whatever the network
        // state; mounted storage without a network gives 0.
        connectionState = 2;

        if (AppUtils.isExternalStorageReady()) {
            if (!AppUtils.isNetworkAvailable(this)) {
                connectionState = 0;
            }
        } else {
            connectionState = 1;
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed message 0 that m queued.
        handler.removeMessages(0);

        if (scene != null) {
            scene.C();
            scene.u();
            scene.G();
        }

        // Giải phóng bộ nhớ
        if (font != null) {
            font.c();
        }

        // Every release is null-checked because the intro-only path loads only introTexture,
        // leaving the font and the other textures null.
        if (fontTexture != null) {
            fontTexture.g();
        }

        if (warningTexture != null) {
            warningTexture.g();
        }

        if (langTexture != null) {
            langTexture.g();
        }

        if (warningBgTexture != null) {
            warningBgTexture.g();
        }

        if (introTexture != null) {
            introTexture.g();
        }
    }
}
