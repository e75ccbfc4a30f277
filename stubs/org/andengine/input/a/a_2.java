// Stand-in for AndEngine's TouchEvent: a touch at scene coordinates with action 0 down, 1 up, 2 move, 3 cancel; renders nothing.
package org.andengine.input.a;

import android.os.SystemClock;
import android.view.MotionEvent;

public class a_2 {
	private float x, y;
	private final int action, pointerId;
	private final MotionEvent motionEvent;

	public a_2(float x, float y, int action) {
		this(x, y, action, 0, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private a_2(float x, float y, int action, int pointerId, MotionEvent motionEvent) {
		this.x = x;
		this.y = y;
		this.action = action;
		this.pointerId = pointerId;
		this.motionEvent = motionEvent;
	}

	/**
	 * Each call makes a new event, where AndEngine's TouchEvent.obtain takes one from a pool that
	 * recycle returns it to.
	 */
	public static a_2 a(float x, float y, int action, int pointerId, MotionEvent motionEvent) {
		return new a_2(x, y, action, pointerId, motionEvent);
	}

	public void a() { if (motionEvent != null) motionEvent.recycle(); }

	public float b() { return x; }

	public float c() { return y; }

	public int d() { return pointerId; }

	public int e() { return action; }

	public boolean f() { return action == MotionEvent.ACTION_DOWN; }

	public boolean g() { return action == MotionEvent.ACTION_UP; }

	public boolean i() { return action == MotionEvent.ACTION_CANCEL; }

	public MotionEvent j() { return motionEvent; }
}
