package vn.me.magestrike.exchange;

import android.util.SparseArray;
import android.view.MotionEvent;

import org.andengine.c.c_2;
import org.andengine.c.d.c;
import org.andengine.input.a.a_2;

import vn.me.magestrike.policy.ItemClickListener;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;
import vn.me.magestrike.policy.PositionListener;

/**
 * Vertical list that keeps only visible children attached, recycles views by item view type,
 * follows touch drags and runs an eased bounce after release.
 */
public final class ScrollList extends org.andengine.c.b.a {

	float bounceElapsed; // elapsed time of the current bounce
	boolean resetting; // adapter is being replaced
	private final String tag = "AndList";
	private ListAdapter adapter;
	/**
	 * Holds at most one spare view per view type. Recycling another view of that type replaces it.
	 */
	private SparseArray recycledViews;
	/**
	 * Child i shows adapter item firstIndex + i. Every index conversion relies on this.
	 */
	private int firstIndex; //! starting adapter's item index of the first children, NOT nescessarily starting of the list's children
	private float paddingLeft;
	private float paddingRight;
	private float paddingTop;
	private float paddingBottom;
	private int lastIndex; // adapter's item index of the last children
	private float itemSpacing;
	private ScrollingBar scrollBar;
	private ItemClickListener clickListener;
	private ItemSelectListener selectListener;
	protected final org.andengine.opengl.c.c.b textureRegion;

	private int selectedIndex;// currentSelection
	

	// Deceleration implementation variables: 
	private boolean decelerating;// is deceleration active
	float bounceTravelled; // distance already travelled in the current bounce
	private boolean touchHeld; // finger held still long enough to press a child
	private boolean swipeDetected; // swipe detected
	private float lastTouchY;// previous touch y
	private long touchDownTime;//! sourceTime
	private float dragDistance;//! distance dragged since touch down

	
	float bounceDistance, bounceDuration;// total bounce distance, bounce time
	
	public ScrollList(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		bounceTravelled = 0;
		bounceDistance = 0;
		bounceDuration = 0;
		textureRegion = null;
		adapter = null;
		recycledViews = new SparseArray<>();
		firstIndex = 0;
		paddingLeft = 0;
		paddingRight = 0;
		paddingTop = 0;
		paddingBottom = 0;
		selectedIndex = -1;
		if (adapter != null) {
			fillList();
		}
		touchDownTime = System.currentTimeMillis();
	}
	
	/** 
	 * Take into account padding
	 */
	private void fillList() {
		// Lays out items from firstIndex downward until the next position reaches the bottom
		// padding. Each child gets the inner area after padding as its parent size, so it clips
		// against the list.
		float currentX = paddingLeft;
		float currentY = paddingTop;
		float childWidth = B - paddingLeft - paddingRight;
		float childHeight = C - paddingBottom - paddingTop;
		for (int i = firstIndex; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			c child = (c) adapter.getView(dequeueView(i), item,
					i, currentX, currentY);
			child.a(currentX, currentY);

			PositionListener pChild = (PositionListener) child;
			pChild.onPositionEnd(childWidth, childHeight);
			pChild.onPositionStart(currentX, currentY);
			child.a(currentX, currentY);

			child.r();
			c(child);
			// The child just added may be only partly visible. It still becomes lastIndex.
			currentY += child.E() + itemSpacing;
			if (currentY >= C - paddingBottom) {
				lastIndex = i;
				return;
			}
		}
		// An empty adapter leaves lastIndex at -1.
		lastIndex = adapter.getCount() - 1;
	}

	private void resetList() {
		// Spare views are dropped too, since their types may not match the new items.
		selectedIndex = -1; // No selected id
		recycledViews.clear();
		while (p() > 0) {
			e(q());
		}
		fillList();
	}

	private void stopBounce() {
		bounceDistance = 0;
		bounceDuration = 0;
		bounceElapsed = 0;
		bounceTravelled = 0;
		decelerating = false;
	}
	
	
	/**
	 * Detach a child and queue it for reuse by the view type of its data index
	 */
	private void recycleView(final c moveVtoQ) {
		// The child index must be read before detaching, because the data index is derived from
		// it.
		final int index = b(moveVtoQ);
		e(moveVtoQ);

		final int dataIndex = index + firstIndex;
		// Out-of-range indexes are detached but not queued.
		if (dataIndex >= 0 && dataIndex < adapter.getCount()) {
			recycledViews.put(adapter.getItemViewType(dataIndex), moveVtoQ);
		}
	}
	
	/** Send a cancel event to all children */
	private void cancelChildrenTouch(final a_2 touchEvent, final float touchX,
			final float touchY) {
		float[] localCoords = d(touchX, touchY);
		// not 1 child at a time, since cancel event is also passed
		final a_2 cancelEvent = a_2.a(touchX,
				touchY, MotionEvent.ACTION_CANCEL,
				touchEvent.d(), MotionEvent.obtain(touchEvent
						.j()));
		for (int i = 0; i < p(); i++) {
			final org.andengine.c.c.e child = (org.andengine.c.c.e) b(i);
			final float[] touchOnChildCoords = child.e(
					localCoords[0], localCoords[1]);
			child.a(cancelEvent, touchOnChildCoords[0],
					touchOnChildCoords[1]);
		}
		cancelEvent.a();
	}
	
	/** Pass the event to the first child containing point (x, y) and return its index */
	private int dispatchTouchToChild(final a_2 touchEvent, final float touchX,
			final float touchY) {
		float[] localCoords = d(touchX, touchY);
		for (int i = 0; i < p(); i++) {
			final org.andengine.c.c.e child = (org.andengine.c.c.e) b(i);
			final float[] touchOnChildCoords = child.e(
					localCoords[0], localCoords[1]);
			// The hit test uses list coordinates, while the event goes to the child in its own
			// coordinates. Only the first child hit receives it.
			if (child.b(localCoords[0], localCoords[1])) {
				child.a(touchEvent, touchOnChildCoords[0],
						touchOnChildCoords[1]);
				return i;
			}
		}

		return -1;
	}
	/** Either deselect a selected or select a pressed children */
	private void notifySelection(final int selected) {
		if (selected >= 0) {
			// Inform the broadcast manager if necessary
			if (selectListener != null) {
				selectListener.onItemSelected(adapter, b(selected),
						firstIndex + selected);
			}
			if (clickListener != null) {
				final ItemClickListener managerCopy = clickListener;
				final ListAdapter adapterCopy = adapter;
				b(selected);
				final int first = firstIndex;
			}
			// Stored as an adapter index, not a child index.
			selectedIndex = firstIndex + selected;
		} else { // selected == -1: deselect current
			if (clickListener != null) {
				final ItemClickListener managerCopy = clickListener;
				final ListAdapter adapterCopy = adapter;
			}
			selectedIndex = -1;
		}
	}
	
	/**
	 * Get a view queued with the same type of vi or get null
	 */
	private c dequeueView(final int vi) {
		if (vi >= 0 && vi < adapter.getCount()) {
			final int itemViewType = adapter.getItemViewType(vi);
			final c v = (c) recycledViews.get(itemViewType);
			// Clears the slot so one view is never handed out twice.
			recycledViews.put(itemViewType, null);
			return v;
		} else {
			return null;
		}
	}
	/**
	 * As the name suggests: move, release out of view and attach. Usually the
	 * view geter set immediately up/down out of view, as we dont know where to
	 * start
	 */
	private void scrollBy(float pVerticalMovement) {
		// We need at least one
		if (p() > 0 && pVerticalMovement != 0) {
			// At the top means the first item is shown, movement is positive and its top is at or
			// below the top padding. The bottom case mirrors this. Either one stops the bounce
			// instead of moving.
			boolean atTop;
			if (p() > 0) {
				final float firstY = b(0).h();
				atTop = firstIndex == 0 && pVerticalMovement > 0 && firstY >= paddingTop;
			} else {
				atTop = false;
			}
			if (!atTop) {
				boolean atBottom;
				if (p() > 0) {
					final c lastChild = (c) b(p() - 1);
					final float lastY = lastChild.h();
					final float lastHeight = lastChild.E();
					atBottom = lastIndex == adapter.getCount() - 1 && pVerticalMovement < 0
							&&  lastHeight + lastY <= C - paddingBottom;
				} else {
					atBottom = false;
				}
				if (!atBottom) {
					if (pVerticalMovement > 0) {
						final float firstY = b(0).h();
						if (firstIndex == 0
								&& firstY + pVerticalMovement > paddingTop) {
							// Clamps so the first item lands on the top padding. Example:
							// paddingTop 10, firstY 4 and movement 20 become 6.
							pVerticalMovement = paddingTop - firstY;
						}
					} else {
						final c lastChild = (c) b(p() - 1);
						final float lastY = lastChild.h();
						final float lastHeight = lastChild.E();
						if (lastIndex == adapter.getCount() - 1
								&& lastY + lastHeight + pVerticalMovement < C - paddingBottom) {
							// Clamps so the last item's bottom lands on the bottom padding.
							pVerticalMovement = C - paddingBottom
									- lastY - lastHeight;
						}
					}

					/* Move all views currently out of screen */
					for (int i = 0; i < p(); i++) {
						final c child = (c) b(i);
						((PositionListener) child).onPositionStart(paddingLeft,
								child.h() + pVerticalMovement);
						child.a(paddingLeft, child.h() + pVerticalMovement);
					}

					/* Add a view on top if possible */
					if (pVerticalMovement > 0 && firstIndex >= 0) {
						// Grows upward while there is room above the first child. Each new child
						// goes one spacing above the current first.
						if (((c) b(0)).h() - itemSpacing > paddingTop
								&& firstIndex > 0) {
							int curItem;
							float newChildY;
							do {
								firstIndex--;
								curItem = firstIndex;
								final float childWidth = B - paddingLeft - paddingRight;
								final float childHeight = C
										- paddingBottom - paddingTop;
								final c firstChild = (c) b(0);
								newChildY = firstChild.h() - itemSpacing
										- firstChild.E();
								c child = (c) adapter.getView(dequeueView(curItem),
												adapter.getItem(curItem), curItem,
												paddingLeft,
												newChildY);

								// Correct the y due to undetermined height of new child
								if (child.E() != firstChild.E())
									newChildY = firstChild.h()
											- itemSpacing
											- child.E();

								child.a(paddingLeft, newChildY);

								((PositionListener) child).onPositionEnd(childWidth,
										childHeight);
								((PositionListener) child).onPositionStart(paddingLeft, newChildY);
								child.r();
								d(child);
								/* Grow so many views */
							} while (curItem > 0 && itemSpacing + newChildY > paddingTop);
						}
						c lastChild;
						do { // Remove all views out of bot
							// A child is dropped only when its top is past the bottom padding.
							// lastIndex > 0 keeps the first item attached.
							lastChild = (c) b(p() - 1);
							// u slightly out of view -> stop
							if (lastChild.h() > C - paddingBottom
									&& lastIndex > 0) {
								lastIndex--;
								recycleView(lastChild);
							} else {
								break;
							}
						} while (p() > 0); // To prevent deleting from an empty
											// list crashes
					} else if (pVerticalMovement < 0 && lastIndex < adapter.getCount()) {
						c lastChild = (c) b(p() - 1);
						final float lastY = lastChild.h();
						final float lastHeight = lastChild.E();
						// Check if need more views
						if (lastHeight + lastY + itemSpacing < C - paddingBottom
								&& lastIndex < adapter.getCount() - 1) {
							int curItem;
							float newChildY;
							do {
								lastIndex++;
								curItem = lastIndex;
								final float childWidth = B - paddingLeft - paddingRight;
								final float childHeight = C
										- paddingBottom - paddingTop;
								lastChild = (c) b(p() - 1);
								// New children stack below the current last one, separated by
								// itemSpacing.
								newChildY = lastChild.h()+ lastChild.E()+ itemSpacing;
								c child = (c) adapter.getView(dequeueView(curItem),
												adapter.getItem(curItem), curItem,
												paddingLeft,
												newChildY);
								child.a(paddingLeft, newChildY);

								((PositionListener) child).onPositionEnd(childWidth,
										childHeight);
								((PositionListener) child).onPositionStart(paddingLeft, newChildY);

								child.r();
								c(child);
								lastChild = child;

								/* Grow so many views */
							} while (curItem < adapter.getCount() - 1
									&& lastChild.E() + newChildY < C - paddingBottom - itemSpacing);
						}
						do { // Remove all views out of top
							// Drops children wholly above the top padding while firstIndex stays
							// below the last adapter index.
							lastChild = (c) b(0);
							// b slightly out of view
							if (lastChild.h()+ lastChild.E() < paddingTop
									&& firstIndex < adapter.getCount() - 1) {
								recycleView(lastChild);
								firstIndex++;
							} else {
								break;
							}
						} while (p() > 0);
					}

					if (scrollBar != null) {
						// Update the scrolling bar pointer
						if (firstIndex == 0 && ((c) b(0)).h() >= paddingTop) {
							scrollBar.animateTo(0.01f);
						} else if (lastIndex == adapter.getCount() - 1
								&& ((c) b(p() - 1)).h() <= E()- paddingBottom
										- ((c) b(p() - 1)).E()) {
							scrollBar.animateTo(1);
						} else {
							// Mean of the first and last visible indexes over the count. Example:
							// items 10 to 19 of 100 give 0.145.
							float head = (float) firstIndex / adapter.getCount();
							float tail = (float) lastIndex / adapter.getCount();
							scrollBar.animateTo((head + tail) * 0.5f);
						}
					}
					return;
				}
			}
		}
		// Nothing to move, or first or last is out of bound. Stop bouncing
		stopBounce();
	}
	/* PUBLIC methods */
	public final void refresh() {
		// If the adapter now holds lastIndex items or fewer, attached children would point past
		// the end, so the list is rebuilt. Otherwise visible children are rebound in place.
		if(adapter.getCount() <= lastIndex){
			if (firstIndex >= adapter.getCount()) {
				firstIndex = 0;
			}
			resetList();
		}else{
			if (p() > 0) {
				for (int i = 0; i < p(); i++) {// How many are seen
					// Detect the actual position in list, not in screen
					Object item = adapter.getItem(firstIndex + i);
					c_2 child = b(i);
					adapter.getView((c) child, item,
										firstIndex + i, child.g(),
										child.h());
				}
				// A tiny upward move reruns clamping, growing, trimming and the scroll bar update.
				scrollBy(-0.001f); // Update the whole list
			} else {
				fillList();
			}
		}
	}
	
	/**
	 * Detach all children and release the adapter and listeners
	 */
	public final void release() {
		while (p() > 0) {
			e(q());
		}
		selectListener = null; // Release listener
		clickListener = null;
		adapter = null;
	}
	/** Get associated adapter */
	public final ListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Set the scroll bar that follows the list position
	 */
	public final void setScrollingBar(final ScrollingBar bar) {
		scrollBar = bar;
	}

	public final void setAdapter(final ListAdapter adapter) {
		// While set, the frame update clears any bounce instead of scrolling during the rebuild.
		resetting = true;
		this.adapter = adapter;
		firstIndex = 0;
		lastIndex = 0;
		resetList();
		resetting = false;
	}


	public final void setOnItemSelectListener(final ItemSelectListener aisl) {
		this.selectListener = aisl;
	}
	@Override
	public final boolean a(final a_2 touchEvent,
			final float touchX, final float touchY) {
		switch (touchEvent.e()) {

		case MotionEvent.ACTION_DOWN:
			lastTouchY = touchY;
			touchDownTime = System.currentTimeMillis();
			touchHeld = false;
			swipeDetected = false;
			dragDistance = 0;
			stopBounce();
			break;

		case MotionEvent.ACTION_UP:
			if (touchHeld && !swipeDetected) {
				/* Select currently touched */
				final int touchedChildIndex = dispatchTouchToChild(
						touchEvent, touchX, touchY);
				notifySelection(touchedChildIndex);
			} else if (!touchHeld && Math.abs(dragDistance) < 20) {
				// A quick tap never got a down event during MOVE, so one is built and sent first,
				// giving the child a full press and release.
				final a_2 downEvent = a_2.a(touchX,
						touchY, MotionEvent.ACTION_DOWN,
						touchEvent.d(), MotionEvent.obtain(touchEvent
								.j()));
				dispatchTouchToChild(downEvent, touchX, touchY); // press the touched child first
				downEvent.a();
				/* Select the single touched item */
				final int touchedChildIndex = dispatchTouchToChild(
						touchEvent, touchX, touchY);
				notifySelection(touchedChildIndex);
			} else {
				decelerating = true;
				final long dt = System.currentTimeMillis()
						- touchDownTime;
				// A release within 200 ms flings for dt * 0.03 s over five times the drag.
				// Example: 100 ms and 40 px give 3 s over 200 px.
				if (dt <= 200) {
					bounceDuration = dt * 0.03f;
					bounceDistance = dragDistance * 5f;
				} else { // Too long hesitation: scroll at very low speed
					bounceDuration = 0.5f;
					bounceDistance = dragDistance * 0.1f;
				}
				/* Go down or up */
				if (p() <= 0) {
					/* Bounce up if this list empty */
					bounceDuration = 2;
					bounceDistance = C;
				} else if (firstIndex == 0) {
					final float firstY = b(0).h();
					if (firstY > paddingTop) {
						// When the first item sits below the top padding, distance is that gap and
						// duration is gap / C * 2.
						bounceDuration = firstY / C * 2;
						bounceDistance = firstY;
					}
				} else if (lastIndex == adapter.getCount() - 1) {
					final c lastChild = (c) b(p() - 1);
					final float lastY = lastChild.h();
					final float lastBottom = lastChild.E() + lastY;
					if (lastBottom < C - paddingBottom) {
						bounceDuration = (C - lastBottom) / C * 2;
						bounceDistance = C - lastBottom;
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE: {
			final float dMove = touchY - lastTouchY;
			lastTouchY = touchY;
			dragDistance += dMove;
			final long dt = System.currentTimeMillis() - touchDownTime;
			/*
			 * Prevent triggering child view from the begining
			 */
			if (dt > 50 && Math.abs(dragDistance) < 20) {
				if (!touchHeld) { // For the beginning only
					final a_2 downEvent = a_2
							.a(touchX, touchY,
									MotionEvent.ACTION_DOWN,
									touchEvent.d(), MotionEvent
											.obtain(touchEvent.j()));
					dispatchTouchToChild(downEvent, touchX, touchY); // press the touched child
					downEvent.a();
				}
				touchHeld = true;
			} else if (touchHeld) {
				swipeDetected = true;
				/* sweep everything else down */
				cancelChildrenTouch(touchEvent, touchX, touchY);
			}
			// The list follows the finger in every case.
			scrollBy(dMove);
			break;
		}

		case MotionEvent.ACTION_CANCEL:
			cancelChildrenTouch(touchEvent, touchX, touchY);
			break;

		default:
			break;
		}
		return true;
	}

	/** @return the view at position given dataIndex */
	public final c_2 getChildAt(final int dataIndex) {
		/* Convert adapter's dataIndex to children's index */
		final int selectedChildIndex = dataIndex - firstIndex;
		// Returns null for any item not currently attached, including negative indexes.
		if (selectedChildIndex >= 0
				&& selectedChildIndex < p()) {
			return b(selectedChildIndex); 
		} else {
			return null;
		}
	}
	
	@Override
	protected final void i(final float pSecondsElapsed) {
		super.i(pSecondsElapsed);
		if (!resetting) {
			if (!decelerating || bounceElapsed >= bounceDuration)
				return;
			float dt;
			// The last step is shortened so elapsed time never passes bounceDuration.
			if (bounceElapsed + pSecondsElapsed < bounceDuration)
				dt = pSecondsElapsed;
			else
				dt = bounceDuration - bounceElapsed;
			bounceElapsed += dt;
			final float d = org.andengine.d.h.a.e.a(bounceElapsed
					/ bounceDuration);
			// Scrolls only the change since the last frame, so the steps add up to bounceDistance.
			final float dx = bounceDistance * d - bounceTravelled;
			bounceTravelled = d * bounceDistance;
			scrollBy(dx);
		} else {
			stopBounce();
		}
	}
}
