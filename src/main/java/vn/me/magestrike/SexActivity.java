/*
 * Lets the player choose a character gender. m() loads the sex atlas with its region map, two
 * background images and fonts of size 22 and 16. n() lays out a background, a male and a female
 * button (each with its own selector frame and modifier) and a name box with a hint. onCreate
 * reads the TYPE and GENDER extras into sexGender. The static helpers work on a passed activity:
 * startGenderTask shows progress and runs GenderSelectTask, sendSelectedGender sends the profile
 * name with the gender byte, and openMenu switches to MenuActivity.
 */
package vn.me.magestrike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.c.a.m;
import org.andengine.c.a.n;
import org.andengine.c.e.f;
import org.andengine.c.f.e;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.net.Client;
import vn.me.magestrike.ui.SwipeListener;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;

public class SexActivity extends ISimpleLayoutGameActivity {
	private b socialBgRegion;
	b shopBgRegion;

	private org.andengine.opengl.c.a.a.a_2 sexAtlas;
	private b maleRegion;
	private b femaleRegion;
	private b nameBoxRegion;
	b buttonRegion;
	b buttonClickRegion;

	HashMap regionMap;
	FloatParams helper = new FloatParams();
	f maleSprite;
	f femaleSprite;
	f maleSelector = null;
	f femaleSelector;
	private f nameBox;
	private org.andengine.c.f.a_2 hintText;
	org.andengine.opengl.a.a_2 hintFont;
	org.andengine.opengl.a.a_2 smallFont;
	f rootLayer;
	org.andengine.c.c.b scene;
	org.andengine.c.f.a_2 tempLabel;
	org.andengine.c.f.a_2 label;

	int sexGender;
	private int sexType;
	String dialogMessage = "";
	private Handler handler = new SexMessageHandler(this);
	/**
	 * Two parallel hint lists in fire, water, earth, poison, wind order; one index picks the
	 * matching entry in both.
	 */
	int[] addMagicHints2 = new int[] { R.string.add_magic_fire_hint2,
			R.string.add_magic_water_hint2, R.string.add_magic_earth_hint2,
			R.string.add_magic_poison_hint2, R.string.add_magic_wind_hint2 };
	int[] addMagicHints = new int[] { R.string.add_magic_fire_hint,
			R.string.add_magic_water_hint, R.string.add_magic_earth_hint,
			R.string.add_magic_poison_hint, R.string.add_magic_wind_hint };
	int counter = 0;
	SwipeListener listener = new ScrollInputListener(this);

	/**
	 * Sets the base-class exiting flag and returns true; markLeaving below does exactly the same.
	 */
	static boolean markExiting(SexActivity activity) {
		activity.exiting = true;
		return true;
	}

	static boolean markLeaving(SexActivity activity) {
		activity.exiting = true;
		return true;
	}

	/**
	 * Shows the progress indicator before GenderSelectTask is passed to a().
	 */
	static void startGenderTask(SexActivity activity) {
		activity.showProgress();
		activity.a(new GenderSelectTask(activity));
	}

	static void openMenu(SexActivity activity) {
		activity.startActivity(new Intent(activity, MenuActivity.class));
		activity.finish();
	}

	/**
	 * sexGender 2 is the value onCreate sets when TYPE is not 0. For example, TYPE -1 leaves it at
	 * 2, the field is changed to 1, and byte 1 is sent with Session.profile.name.
	 */
	static void sendSelectedGender(SexActivity activity) {
		if (activity.sexGender == 2) {
			activity.sexGender = 1;
		}
		NetworkClient.sendTextByte(Session.profile.name, (byte) activity.sexGender);
	}

	@Override
	protected final void m() {
		org.andengine.opengl.c.a.a.b.a();
		String test = "gfx/sex/sex";
		// The atlas is sized from the PNG bounds, and the image and its region list share the
		// "gfx/sex/sex" prefix.
		BitmapFactory.Options options = AppUtils.readImageOptions(this, test + ".png");
		sexAtlas = new org.andengine.opengl.c.a.a.a_2( i(),
				options.outWidth, options.outHeight);

		org.andengine.opengl.c.a.a.b.a( sexAtlas, this,
				test + ".png", 0);
		try {
			regionMap = AppUtils.loadFontMap( sexAtlas,
					getAssets().open(test + ".txt"));
		} catch (IOException e) {
			// On failure the trace is only printed and regionMap stays null for the gets below.
			e.printStackTrace();
		}

		org.andengine.opengl.c.a.a.b.a();
		options = AppUtils.readImageOptions(this, "gfx/social/bg.png");
		// Each background image gets its own texture sized to that image's bounds.
		org.andengine.opengl.c.a.a.a_2 texture = new org.andengine.opengl.c.a.a.a_2( i(),
				options.outWidth, options.outHeight);
		socialBgRegion = org.andengine.opengl.c.a.a.b.a( texture, this,
				"gfx/social/bg.png", 0);
		texture.f();

		options = AppUtils.readImageOptions(this, "gfx/shop/bg.png");
		texture = new org.andengine.opengl.c.a.a.a_2(i(), options.outWidth,
				options.outHeight);
		shopBgRegion = org.andengine.opengl.c.a.a.b.a(texture, this, "gfx/shop/bg.png", 0);
		texture.f();

		maleRegion = (b) regionMap.get("nam");
		femaleRegion = (b) regionMap.get("nu");
		nameBoxRegion = (b) regionMap.get("ten");
		buttonRegion = (b) regionMap.get("button");
		buttonClickRegion = (b) regionMap
				.get("button_click");

		// The two fonts use separate 256 by 256 textures, one at size 22 and one at size 16.
		org.andengine.opengl.c.a.a.a_2 fontTexture = new org.andengine.opengl.c.a.a.a_2( i(), 256, 256,
				org.andengine.opengl.c.f.f);
		hintFont = FontManager.createFont(fontTexture, getAssets(),
				j(), 22);
		hintFont.b();
		sexAtlas.f();

		org.andengine.opengl.c.a.a.a_2 smallFontTexture = new org.andengine.opengl.c.a.a.a_2( i(), 256, 256,
				org.andengine.opengl.c.f.f);
		smallFont = FontManager.createFont(smallFontTexture, getAssets(),
				j(), 16);
		smallFont.b();
	}

	@Override
	protected final org.andengine.c.c.b n() {
		scene = new org.andengine.c.c.b();
		scene.D();
		scene.F();

		f bg = new f(0, 0, 400, 480, socialBgRegion,
				h());
		scene.c(bg);
		bg = new f(399, 0, 401, 480, socialBgRegion,
				h());
		scene.c(bg);
		bg.f(true);

		maleSprite = new SexMaleButton(this, maleRegion, h());
		maleSelector = new f(-10, maleSprite.E() / 2, maleSprite
				.F() + 20, maleSprite.E() / 2 + 20,
				(b) regionMap
						.get("i_chon_nhan_vat"), h());
		maleSelector.a(false);
		maleSprite.c(maleSelector);
		// helper is rebuilt below with 800 and 184 for the female button, so each sprite gets its
		// own r instance.
		org.andengine.c.a.r helper = new org.andengine.c.a.r().a(0.0F).a(415.0F);
		maleSprite.a(new m(new org.andengine.c.a.t(2.0F, 0.1F, 1.0F),
				new n(helper)));
		scene.c(maleSprite);

		femaleSprite = new SexFemaleButton(this, femaleRegion, h());
		femaleSelector = new f(-10, femaleSprite.E() / 2, femaleSprite
				.F() + 20, femaleSprite.E() / 2 + 20,
				(b) regionMap
						.get("i_chon_nhan_vat"), h());
		femaleSelector.a(false);
		femaleSprite.c(femaleSelector);
		helper = new org.andengine.c.a.r().a(800.0F).a(184.0F);
		femaleSprite.a(new m( new org.andengine.c.a.t(2.0F, 0.1F, 1.0F),
				new n(helper)));

		scene.c(femaleSprite);

		nameBox = new f(225, 9, nameBoxRegion,
				h());
		nameBox.j(380);
		nameBox.k(61);
		scene.c(nameBox);

		// The hint is offset by half of nameBox.E() minus hintFont.d() and wrapped at 20 less than
		// nameBox.D().
		hintText = new org.andengine.c.f.a_2( 0, (nameBox.E() - hintFont.d()) / 2,
				hintFont, getString(R.string.sex_hint), new org.andengine.c.f.d(
						org.andengine.d.a_2.CENTER), h());
		hintText.m(nameBox.D() - 20);
		hintText.a(e.WORDS);
		nameBox.c(hintText);

		// Both buttons are also passed to scene.a() as e instances after being added to the scene.
		scene.a((org.andengine.c.c.e) maleSprite);

		scene.a((org.andengine.c.c.e) femaleSprite);
		return scene;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// TYPE defaults to -1. sexGender starts at 2 and takes the GENDER extra (default 1) only
		// when TYPE is 0. Codes 21, 3, 61 and 111 go to SexMessageHandler.
		super.onCreate(pSavedInstanceState);
		int[] messages = { 21, 3, 61, 111 };
		attachHandler(messages, handler);
		sexType = getIntent().getIntExtra("TYPE", -1);
		sexGender = 2;
		if (sexType == 0)
			sexGender = getIntent().getIntExtra("GENDER", 1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Dialog 1 shows the current dialogMessage with an OK button that only dismisses it.
		case 1:
			dialog = new AlertDialog.Builder(this).setMessage(dialogMessage)
					.setPositiveButton(R.string.dialog_ok, null).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Frees the atlas, the region map and both fonts after super.onDestroy.
		super.onDestroy();
		if (sexAtlas != null)
			sexAtlas.m();
		if (regionMap != null)
			regionMap.clear();
		if (hintFont != null)
			hintFont.c();
		if (smallFont != null)
			smallFont.c();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back disconnects the Client, finishes and opens LoginActivity, and always reports the
		// key as handled; other keys go to the base class.
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Client.getInstance().disconnect();
			finish();
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			processed = true;
		} else
			processed = super.onKeyDown(keyCode, event);

		return processed;
	}
}
