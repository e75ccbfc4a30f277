/*
 * Turns raw touch events for one tracked pointer into tap, scroll and horizontal swipe callbacks
 * on a SwipeListener. A down event records the start point and time, and move events from the same
 * pointer report scroll distances once the motion passes touchSlop. An up event first tests for a
 * swipe using the velocity tracker and the stored event, then ends the scroll or reports a tap.
 * Events from other pointers return false.
 */
package vn.me.magestrike.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import org.andengine.input.a.a_2;

/**
 * Mặc định thực hiện lệnh click nếu mouseup cách mousedown không quá 200
 * miligiây và chưa cuộn (khoảng cách tọa độ không vượt quá 10).
 */

public final class SwipeGestureDetector extends org.andengine.input.a.b.a {
	private final SwipeListener listener;
	private float downX, downY;
	/**
	 * Copy of the event where tracking began, used as the swipe start point on release.
	 */
	private MotionEvent previousEvent;
	/**
	 * Created lazily on the first event and recycled on every up or cancel.
	 */
	private VelocityTracker velocityTracker;
	private long downTime;
	private long tapTimeout;
	/**
	 * -1 means no pointer is tracked; set on down or on the first move, and reset when that
	 * pointer is released.
	 */
	private int pointerId;
	private boolean scrolled;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private float touchSlop;
	private float flingDistance;

	public SwipeGestureDetector(final Context context, final SwipeListener listener) {
		super();
		pointerId = -1;
		downTime = Long.MIN_VALUE;
		touchSlop = 10;
		flingDistance = 60;

		this.listener = listener;
		tapTimeout = 200; // Toleration before using tap()
		final ViewConfiguration conf = ViewConfiguration.get(context);
		minFlingVelocity = conf.getScaledMinimumFlingVelocity();
		maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
	}

	private void endScroll() {
		scrolled = false;
		if(pointerId != -1) this.listener.onScrollEnd();
	}

	private void beginTouch(final int id, final float x, final float y) {
		downX = x;
		downY = y;
		scrolled = false;
		pointerId = id;
	}

	private void rememberEvent(final MotionEvent event) {
		// MotionEvent.obtain makes a private copy; the older copy is recycled to return it to the
		// pool.
		if(previousEvent != null) previousEvent.recycle();
		previousEvent = MotionEvent.obtain(event);
	}

	@Override
	public final boolean b(final a_2 touchEvent) {
		final float eventX = touchEvent.b();
		final float eventY = touchEvent.c();
		if(velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		// Add this to the velocity calculations
		velocityTracker.addMovement(touchEvent.j());

		switch (touchEvent.e()) {
		case MotionEvent.ACTION_DOWN:
			downTime = touchEvent.j().getDownTime();
			pointerId = touchEvent.d();
			beginTouch(touchEvent.d(), eventX, eventY);
			rememberEvent(touchEvent.j());
			break;

		case MotionEvent.ACTION_POINTER_1_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			// Just return, we don't care about other pointers taking off
			return false;

		case MotionEvent.ACTION_POINTER_1_DOWN:
			// fall
		case MotionEvent.ACTION_POINTER_2_DOWN:
			return false;

		case MotionEvent.ACTION_MOVE:
			// A gesture whose down event was missed starts tracking at its first move instead.
			if(pointerId == -1) {
				// No pointer tracked yet
				downTime = touchEvent.j().getDownTime();
				beginTouch(touchEvent.d(), eventX, eventY);
				rememberEvent(touchEvent.j());
			} else {
				if(pointerId == touchEvent.d()) {
					final float sX = eventX - downX;
					final float sY = eventY - downY;
					// The first move past touchSlop only sets scrolled and moves the anchor;
					// onScroll reports the distance since the last anchor from the next move on.
					// Down at x 100, then 105 does nothing, 112 starts the scroll and 120 calls
					// onScroll(8, ...).
					if(scrolled || Math.abs(sX) > touchSlop || Math.abs(sY) > touchSlop) {
						// Started scrolling or continuing to do so
						if(scrolled) {
							if(pointerId != -1) listener.onScroll(sX, sY);
						}
						downX = eventX;
						downY = eventY;
						scrolled = true;
					}
				} else {
					return false;
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(pointerId == touchEvent.d()) {
				if(touchEvent.e() == MotionEvent.ACTION_UP) {
					final VelocityTracker velTracker = velocityTracker;

					// Compute velocity
					velTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					final float yVelocity = velTracker.getYVelocity();
					final float xVelocity = velTracker.getXVelocity();

					// Test fling velocity
					if(previousEvent != null)
						if(Math.abs(yVelocity) > minFlingVelocity ||
						Math.abs(xVelocity) > minFlingVelocity) {
							// Test distance
							final float diff = flingDistance;

							// Only horizontal movement is handled
							if(Math.abs(xVelocity) > Math.abs(yVelocity)) {
								// Distance is measured from the stored start event: a release at x
								// 200 after a start at 300 is 100 pixels, over 60, so onSwipeLeft
								// fires.
								if(previousEvent.getX() - touchEvent.j().getX() > diff) {
									// Right to left movement
									if(pointerId != -1) listener.onSwipeLeft();
								} else if(touchEvent.j().getX() - previousEvent.getX() > diff) {
									// Left to right movement
									if(pointerId != -1) listener.onSwipeRight();
								}
							}
						}
				}

				// A swipe does not stop this: without a scroll, a release within tapTimeout also
				// calls onTap, and ACTION_CANCEL reaches this check too.
				if(scrolled) {
					endScroll();
				} else if(touchEvent.j().getEventTime() - downTime <= tapTimeout) {
					// Tap
					downTime = Long.MIN_VALUE;
					listener.onTap(touchEvent.b(), touchEvent.c());
				}
				pointerId = -1;
			}
			// Recycled even when an untracked pointer ends; the next event obtains a fresh
			// tracker.
			velocityTracker.recycle();
			velocityTracker = null;
			break;

		default:
			return false;
		}
		return true;
	}
}
