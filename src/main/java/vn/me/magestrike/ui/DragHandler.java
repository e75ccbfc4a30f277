package vn.me.magestrike.ui;

/**
 * Turns scene touch events into ScrollListener calls. Moves under 10 px from the press are not a
 * scroll; velocities are the last move step.
 */
public final class DragHandler {
	private final ScrollListener listener;
	private float downX, downY, lastX, lastY, stepX, stepY;
	private boolean scrolling;

	public DragHandler(ScrollListener listener) {
		this.listener = listener;
	}

	public final void handleTouch(org.andengine.input.a.a_2 event) {
		float x = event.b();
		float y = event.c();
		switch (event.e()) {
			case 0:
				downX = lastX = x;
				downY = lastY = y;
				stepX = stepY = 0;
				scrolling = false;
				break;
			case 2:
				stepX = x - lastX;
				stepY = y - lastY;
				lastX = x;
				lastY = y;
				if (!scrolling && Math.abs(x - downX) + Math.abs(y - downY) > 10) {
					scrolling = true;
					listener.onScrollStart();
				}
				if (scrolling)
					listener.onScroll(stepX, stepY);
				break;
			case 1:
				if (scrolling)
					listener.onFling(stepX, stepY);
				else
					listener.onTap(x, y);
				listener.onScrollEnd();
				break;
			case 3:
				listener.onScrollEnd();
				break;
		}
	}
}
