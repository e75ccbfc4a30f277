// Stand-in for AndEngine's Engine: holds camera and scene, ticks the scene on the main looper, hands it touches; renders nothing.
package org.andengine.b;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class a_2 implements Runnable {
	public final org.andengine.opengl.c.e textures = new org.andengine.opengl.c.e();
	public final org.andengine.opengl.a.c fonts = new org.andengine.opengl.a.c();
	public final org.andengine.opengl.d.e vbom = new org.andengine.opengl.d.e();
	private final org.andengine.b.a.a_2 camera;
	private final ArrayList<Runnable> updateQueue = new ArrayList<Runnable>();
	/**
	 * Frames are posted to the main looper, so under Robolectric they advance only when a test
	 * idles that looper, unlike AndEngine's Engine, which ticks on its own update thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private org.andengine.c.c.b scene;
	private boolean running;
	private long last;

	public a_2(org.andengine.b.c.b options) {
		camera = options.getCamera();
	}

	/** getScene */
	public org.andengine.c.c.b c() {
		return scene;
	}

	public void setScene(org.andengine.c.c.b scene) {
		this.scene = scene;
	}

	public void start() {
		if (!running) {
			running = true;
			last = SystemClock.uptimeMillis();
			handler.postDelayed(this, 16);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	public void runOnUpdateThread(Runnable runnable) {
		synchronized (updateQueue) {
			updateQueue.add(runnable);
		}
	}

	// One frame: textures reach the "hardware", queued runnables run, then the scene updates.
	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		float seconds = (now - last) / 1000f;
		last = now;
		textures.update();
		ArrayList<Runnable> queued;
		synchronized (updateQueue) {
			queued = new ArrayList<Runnable>(updateQueue);
			updateQueue.clear();
		}
		for (Runnable runnable : queued)
			runnable.run();
		if (scene != null)
			scene.onUpdate(seconds);
		if (running && !handler.hasCallbacks(this))
			handler.postDelayed(this, 16);
	}

	// Surface coordinates become camera (scene) coordinates.
	public boolean onTouch(View view, MotionEvent event) {
		if (!running || scene == null)
			return false;
		int index = event.getActionIndex(), action = event.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN)
			action = MotionEvent.ACTION_DOWN;
		else if (action == MotionEvent.ACTION_POINTER_UP)
			action = MotionEvent.ACTION_UP;
		float x = event.getX(index), y = event.getY(index);
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			x = x * camera.getWidth() / view.getWidth();
			y = y * camera.getHeight() / view.getHeight();
		}
		scene.onSceneTouchEvent(org.andengine.input.a.a_2.a(x, y, action, event.getPointerId(index), event));
		return true;
	}
}
