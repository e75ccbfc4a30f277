// Stand-in for AndEngine's BaseGameActivity: makes the engine and calls the game hooks in the engine's order; renders nothing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends Activity {
	protected org.andengine.b.a_2 a_3;
	private boolean created, paused = true;
	private final Handler ui = new Handler(Looper.getMainLooper());
	// What the GL surface does once it exists: make the game the first time, else resume it.
	private final Runnable surface = () -> {
		if (!created) p();
		else if (paused) e();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_3 = new org.andengine.b.a_2(b());
		k();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ui.post(surface);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ui.removeCallbacks(surface);
		if (!paused) f();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_3.stop();
	}

	/** onCreateEngineOptions */
	public abstract org.andengine.b.c.b b();

	abstract org.andengine.c.c.b scene();

	/** onSetContentView */
	protected void k() {
		setContentView(new RenderSurfaceView(this));
	}

	/** onCreateGame: resources, scene, then onGameCreated and onResumeGame */
	protected synchronized void p() {
		a_3.setScene(scene());
		c();
		e();
	}

	/** onGameCreated */
	public synchronized void c() {
		created = true;
	}

	/** onResumeGame */
	public synchronized void e() {
		a_3.start();
		paused = false;
	}

	/** onPauseGame */
	public synchronized void f() {
		paused = true;
		a_3.stop();
	}

	/** isGameLoaded */
	public boolean y() {
		return created;
	}

	public org.andengine.b.a_2 g() {
		return a_3;
	}

	public org.andengine.b.a_2 getEngine() {
		return a_3;
	}

	public org.andengine.opengl.d.e h() {
		return a_3.vbom;
	}

	public org.andengine.opengl.c.e i() {
		return a_3.textures;
	}

	public org.andengine.opengl.a.c j() {
		return a_3.fonts;
	}

	/** runOnUpdateThread */
	public void a(Runnable runnable) {
		a_3.runOnUpdateThread(runnable);
	}
}
