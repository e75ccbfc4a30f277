package vn.me.magestrike.ui;

/**
 * Gestures reported by DragHandler: moving 10 px from the press starts a scroll, later moves scroll by
 * the step, a release after moving flings with the last step, a release without moving taps.
 */
public interface ScrollListener {
	void onScrollStart();

	void onScroll(float dx, float dy);

	void onFling(float velocityX, float velocityY);

	void onTap(float x, float y);

	void onScrollEnd();
}
