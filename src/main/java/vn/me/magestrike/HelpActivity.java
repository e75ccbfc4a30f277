/*
 * Shows the help screen, which combines a layout-hosted WebView with an engine scene drawn from
 * one packed sprite sheet. l() places cottruyen.png on a 1024×512 atlas, reads the region table
 * from cottruyen.txt into spriteMap, and copies the named regions into fields. m() reads those
 * fields to build the scene: a background, a close button and two three-frame tab sprites, so l()
 * has to run before m(). onCreate attaches the handler under id 10 and loads a Vietnamese or
 * English page into the WebView. onDestroy releases the atlas and clears every texture field.
 */
package vn.me.magestrike;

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

import vn.me.magestrike.config.LanguageConfig;
import vn.me.magestrike.entity.CloseButton;
import vn.me.magestrike.util.ActivityUtils;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class HelpActivity extends ISimpleLayoutGameActivity implements d {
	private org.andengine.opengl.c.a.a.a_2 atlas;
	private HashMap spriteMap;
	private b background;
	private b backButton;
	private b backButtonPressed;
	private b tabOne;
	private b tabTwo;
	private b tabThree;
	private b pageTabOne;
	private b pageTabTwo;
	private b pageTabThree;
	private f tabSetOne;
	private f tabSetTwo;
	private final String vietnameseUrl;
	private final String englishUrl;
	private Handler handler;

	public HelpActivity() {
		this.vietnameseUrl = "http://content.example/resource/gunny/gioithieu_vn.html";
		this.englishUrl = "http://content.example/resource/gunny/gioithieu_eng.html";
		// The handler holds a reference to this activity and is attached in onCreate under the
		// single id 10.
		this.handler = new HelpHandler(this);
	}

	@Override
	public final boolean a(final org.andengine.input.a.a_2 touchEvent) {
		return false;
	}

	@Override
	protected final int k() {
		// The layout must contain the view with id webView, because onCreate casts it without a
		// null check.
		return R.layout.help_activity;
	}

	@Override
	protected final void l() {
		// Sets the asset folder for the image name "cottruyen.png" used on the next lines, while
		// the region table is opened with its full path.
		org.andengine.opengl.c.a.a.b.a("gfx/cottruyen/");
		this.atlas = new org.andengine.opengl.c.a.a.a_2(this.h(), 1024, 512);
		org.andengine.opengl.c.a.a.b.a(this.atlas, this, "cottruyen.png", 0, 0);

		// Regions of the packed sheet, keyed by the names in cottruyen.txt
		try {
			this.spriteMap = ActivityUtils.loadTextureRegions(this.atlas, this.getAssets().open("gfx/cottruyen/cottruyen.txt"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		this.background = (b)this.spriteMap.get("bg");
		this.backButton = (b)this.spriteMap.get("back");
		this.backButtonPressed = (b)this.spriteMap.get("back1");
		this.tabOne = (b)this.spriteMap.get("31");
		this.tabTwo = (b)this.spriteMap.get("32");
		this.tabThree = (b)this.spriteMap.get("33");
		this.pageTabOne = (b)this.spriteMap.get("51");
		this.pageTabTwo = (b)this.spriteMap.get("52");
		this.pageTabThree = (b)this.spriteMap.get("53");
		// Each tab set is built from the first region's a() value and the three regions of its
		// group, in order: 31, 32, 33 and 51, 52, 53.
		this.tabSetOne = new f(this.tabOne.a(), new b[] {this.tabOne, this.tabTwo, this.tabThree});
		this.tabSetTwo = new f(this.pageTabOne.a(), new b[] {this.pageTabOne, this.pageTabTwo, this.pageTabThree});
		// Runs only after every region has been taken from the atlas.
		this.atlas.f();
	}

	@Override
	protected final org.andengine.c.c.b m() {
		org.andengine.c.c.b scene = new org.andengine.c.c.b();
		scene.b(new org.andengine.c.e.f(0.0F, 0.0F, this.background, this.g()));
		CloseButton closeButton = new CloseButton(15.0F, 8.0F, this.backButton, this.backButtonPressed, this.g());
		closeButton.a(new HelpBackClickListener(this));
		// The button is passed to the scene twice: once through a(), cast to e, and once through
		// b(), as for the other sprites.
		scene.a((e)closeButton);
		scene.b(closeButton);
		// The two tab sprites sit on the top edge at x 501 and x 710, and each gets the same 500L
		// value.
		a tabSpriteOne = new a(501.0F, 0.0F, this.tabSetOne, this.g());
		tabSpriteOne.a(500L);
		scene.b(tabSpriteOne);
		a tabSpriteTwo = new a(710.0F, 0.0F, this.tabSetTwo, this.g());
		tabSpriteTwo.a(500L);
		scene.b(tabSpriteTwo);
		return scene;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.attachHandler(new int[] {10}, this.handler);
		WebView webView = (WebView)this.findViewById(R.id.webView);
		// Colour 0 makes the web view background fully transparent.
		webView.setBackgroundColor(0);
		// LanguageConfig.language must be non-null here. "vie" selects the Vietnamese page, and
		// any other value selects the English one.
		if(LanguageConfig.language.equals("vie")) {
			webView.loadUrl("http://content.example/resource/gunny/gioithieu_vn.html");
		} else {
			webView.loadUrl("http://content.example/resource/gunny/gioithieu_eng.html");
		}

	}

	@Override
	protected void onDestroy() {
		// The null checks let onDestroy run safely whether or not l() created these objects.
		// Nulling the fields afterwards keeps a second call from touching them again.
		if(this.atlas != null) {
			this.atlas.m();
			this.atlas = null;
		}

		if(this.spriteMap != null) {
			this.spriteMap.clear();
			this.spriteMap = null;
		}

		this.background = null;
		this.backButton = null;
		this.backButtonPressed = null;
		this.tabOne = null;
		this.tabTwo = null;
		this.tabThree = null;
		this.pageTabOne = null;
		this.pageTabTwo = null;
		this.pageTabThree = null;
		this.tabSetOne = null;
		this.tabSetTwo = null;
		// The superclass teardown runs last, after this activity has dropped its own texture
		// references.
		super.onDestroy();
	}
}
