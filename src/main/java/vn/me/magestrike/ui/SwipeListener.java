package vn.me.magestrike.ui;

/**
 * Nhận các sự kiện vuốt, chạm và cuộn từ SwipeGestureDetector.
 */

public interface SwipeListener {
	/**
	 * The detector ignores the boolean results of these callbacks.
	 */
	public boolean onSwipeRight();
	public boolean onSwipeLeft();
	public boolean onTap(final float eventX, final float eventY);
	public void onScrollEnd();
	public void onScroll(final float sX, final float sY);
}
