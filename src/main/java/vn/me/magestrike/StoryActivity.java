/*
 * Shows a story screen made of an AndEngine scene (a background, a back button and two three-frame
 * animated entities) next to a WebView whose intro page is chosen by NetworkManager.language. l()
 * loads the atlas and copies every region m() needs into fields, and m() builds the scene from
 * them. onDestroy releases the atlas and drops every reference.
 */
package vn.me.magestrike;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.c.c.d;
import org.andengine.c.c.e;
import org.andengine.c.e.a;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.c.c.f;

import vn.me.magestrike.ui.CloseButton;
import vn.me.magestrike.network.NetworkManager;
import vn.me.magestrike.util.ActivityUtils;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class StoryActivity extends ISimpleLayoutGameActivity implements d {
    private b background;
    private b           backButton;
    private b           backButtonPressed;

    private b page1Frame1;
    private b page1Frame2;
    private b page1Frame3;

    private b page2Frame1;
    private b page2Frame2;
    private b page2Frame3;

    private f page1Animation;
    private f page2Animation;

    private   org.andengine.opengl.c.a.a.a_2 storyAtlas;
    private HashMap regions;

    private final String vnUrl = "http://content.example/resource/intro/gioithieu_vn.html";
    private final String engUrl = "http://content.example/resource/intro/gioithieu_eng.html";

    private Handler messageHandler = new StoryMessageHandler(this);

    /**
     * Returns false for every scene touch event passed in.
     */
    @Override
    public final boolean a(final org.andengine.input.a.a_2 event) { return false; }

    @Override
    protected final int k() { return R.layout.help_activity; }

    @Override
    protected final void l() {
        // A single 955 by 480 atlas holds the background, back button and all six animation
        // frames.
        org.andengine.opengl.c.a.a.b.a("gfx/cottruyen/");
        storyAtlas =  new org.andengine.opengl.c.a.a.a_2(h(), 955, 480);
        org.andengine.opengl.c.a.a.b.a(storyAtlas, this, "cottruyen.png", 0, 0);
        try {
            // If the region file fails to open, the trace is printed and execution goes on to the
            // lookups below.
            regions = ActivityUtils.loadRegions(storyAtlas, this.getAssets().open("gfx/cottruyen/cottruyen.txt"));
        } catch (final IOException e) {
            e.printStackTrace();
        }
        background = (b) regions.get("bg");
        backButton = (b) regions.get("back");
        backButtonPressed = (b) regions.get("back1");

        // Regions "31"–"33" feed the first animation and "51"–"53" the second, in that frame
        // order.
        page1Frame1 = (b) regions.get("31");
        page1Frame2 = (b) regions.get("32");
        page1Frame3 = (b) regions.get("33");

        page2Frame1 = (b) regions.get("51");
        page2Frame2 = (b) regions.get("52");
        page2Frame3 = (b) regions.get("53");

        // Each animation takes its first frame's a() as the first argument, then the three frames
        // in order.
        page1Animation = new f(page1Frame1.a(), page1Frame1, page1Frame2, page1Frame3);
        page2Animation = new f(page2Frame1.a(), page2Frame1, page2Frame2, page2Frame3);
        storyAtlas.f();

    }

    @Override
    protected final org.andengine.c.c.b m() {
        final org.andengine.c.c.b scene = new org.andengine.c.c.b();

        scene.b((org.andengine.c.c_2) new org.andengine.c.e.f(0, 0, background, g()));
        final CloseButton closeM = new CloseButton(15, 8, backButton, backButtonPressed, g());
        closeM.setOnCloseListener(new StoryBackButtonListener(this));
        scene.a((e) closeM);
        scene.b((org.andengine.c.c_2) closeM);
        // The two animated entities sit at x 501 and 710 on y 0, and each gets 500L through a().
        final a page1Entity = new a(501, 0, page1Animation, g());
        page1Entity.a(500L);
        scene.b((org.andengine.c.c_2) page1Entity);
        final a page2Entity = new a(710, 0, page2Animation, g());
        page2Entity.a(500L);
        scene.b((org.andengine.c.c_2) page2Entity);
        return scene;
    }


    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // messageHandler is registered for message id 10.
        attachHandler(new int[]{
                10
        }, messageHandler);

        final WebView webview = (WebView) this.findViewById(R.id.webView);
        webview.setBackgroundColor(Color.TRANSPARENT);

        // Only "vie" selects the Vietnamese page. The value comes from NetworkManager.language,
        // not from the locale settings SettingsActivity reads through ActivityUtils.
        if(NetworkManager.language.equals("vie")) {
            webview.loadUrl(vnUrl);
        } else {
            webview.loadUrl(engUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // The atlas is released through m() and the map cleared before each is nulled, then every
        // region and animation field is nulled, all before super.onDestroy. The null checks let
        // this run even when l() never set them.
        if(storyAtlas != null) {
            storyAtlas.m();
            storyAtlas = null;
        }

        if(regions != null) {
            regions.clear();
            regions = null;
        }
        background = null;
        backButton = null;
        backButtonPressed = null;
        page1Frame1 = null;
        page1Frame2 = null;
        page1Frame3 = null;
        page2Frame1 = null;
        page2Frame2 = null;
        page2Frame3 = null;
        page1Animation = null;
        page2Animation = null;

        super.onDestroy();
    }
}
