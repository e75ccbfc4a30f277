/*
 * Shows a horizontally scrolling row of items by reusing four UnitPreview slots for whichever
 * items are currently in range. Touches go to a DragHandler, which calls back onScroll, onFling,
 * onScrollStart, onScrollEnd and onTap. Those callbacks only set velocity, flags and the
 * selection. The per-frame i() then applies fling, drag and easing in that order, and lays out the
 * slots. setItems must run first so that itemCount and the width passed to j() match the list.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.util.ArrayList;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;
import vn.me.magestrike.model.Dimensions;

public final class ItemCarousel extends org.andengine.c.b.a implements ScrollListener {
	private ArrayList items = new ArrayList();
	private int itemCount = 0;
	private final int itemWidth = 191;
	private final int itemHeight = 160 + 2 * 12;
	private UnitPreview[] slots = new UnitPreview[4];
	/**
	 * Set only by onTap and passed to every shown slot's showUnit.
	 */
	private Dimensions selected = null;
	private float velocity = 0;
	private boolean scrollEnabled = true;
	private DragHandler inputRouter = new DragHandler(this);
	private org.andengine.c.e.f dragTarget = null;
	private float dragStartX = 0;
	private boolean dragging = false;
	/**
	 * While true, the easing in i() is skipped; onScrollEnd clears it.
	 */
	public boolean pendingRelease = false;
	private org.andengine.opengl.c.e bufferObjectManager;

	public ItemCarousel(float x, float y,
			BaseGameActivity context,
			a_2 labelFont,
			ItemListener listener,
			org.andengine.opengl.c.c.b avatarBorderTextrure,
			org.andengine.opengl.c.c.b avatarTexture, SparseArray textureMap) {
		super(x, y, 800, 480, context.h());
		bufferObjectManager = context.i();
		// Slots are built once and start hidden; i() reassigns them to items each frame.
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new UnitPreview(x, context.h(), labelFont, listener, textureMap, avatarBorderTextrure, avatarTexture);
			slots[i].a(false);
			c(slots[i]);
		}
		d(false);
	}

	/**
	 * Accepts the step only while g()+amount stays at most 400 and that sum plus D() stays at
	 * least 400; a rejected step leaves position untouched and returns false. Velocity is cleared
	 * either way, so a scroll cancels any fling.
	 */
	private boolean scrollBy(float amount) {
		velocity = 0;
		float tempX = g() + amount;
		if (tempX > 400) {
			return false;
		}
		if (tempX + D() < 400) {
			return false;
		}
		a(tempX, h());
		return true;
	}

	/**
	 * @return the selected
	 */
	public final Dimensions getSelected() {
		return selected;
	}

	/**
	 * @param items the items to set
	 */
	public final void setItems(ArrayList items) {
		itemCount = items.size();
		this.items = items;
		// update position
		int visibleCount = Math.min(slots.length, itemCount + 1);
		// Integer arithmetic: with 5 items, visibleCount is 4, margin is 227/4 = 56, and width is
		// 56 + 5*247 = 1291; with 2 items, margin is 139 and width becomes the 800 minimum.
		float margin = (800 - (visibleCount - 1) * itemWidth) / visibleCount;
		float width = Math.max(margin + itemCount * (itemWidth + margin), 800);
		j(width);
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
			float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Handing every event to inputRouter is what triggers the listener callbacks below;
		// returning true claims the touch.
		dragging = false;
		inputRouter.handleTouch(pSceneTouchEvent);
		return true;
	}

	@Override
	protected void c(org.andengine.opengl.util.e pGL,
			org.andengine.b.a.a_2 pCamera) {
		// the carousel itself draws nothing, only its children
	}

	@Override
	public void onScrollStart() {
		// Blocks fling and easing in i() until onScrollEnd.
		scrollEnabled = false;
		velocity = 0;
	}

	@Override
	public void onScrollEnd() {
		scrollEnabled = true;
		pendingRelease = false;
	}

	@Override
	public void onScroll(float dx, float dy) {
		scrollBy(dx);
	}

	@Override
	public void onFling(float velocityX, float velocityY) {
		// Scaled by 1.5 and clamped to ±80, so 100 becomes 80; it is zeroed if g() is already at
		// least 0 or g()+D() at most 800.
		velocity = velocityX * 1.5f;
		if (velocity > 80) {
			velocity = 80;
		}
		if (velocity < -80) {
			velocity = -80;
		}
		float tempX = g();
		if (tempX >= 0) {
			velocity = 0;
		}
		if (tempX + D() <= 800) {
			velocity = 0;
		}
	}

	@Override
	protected void i(final float pSecondsElapsed) {
		boolean force = false;
		float tempX;
		// step 1: scroll and fling
		if (scrollEnabled && velocity != 0) {
			force = true;
			tempX = g() + velocity;
			if (tempX > 400) {
				velocity = 0;
				a(400, h());
				return;
			}
			if (tempX + D() < 400) {
				tempX = 400 - D();
				velocity = 0;
				a(tempX, h());
				return;
			}
			a(tempX, h());
			// apply inertia
			final float inertia = 100 * pSecondsElapsed;
			if (velocity > 0) {
				velocity -= inertia;
				if (velocity <= 0) {
					velocity = 0;
				}
			} else {
				velocity += inertia;
				if (velocity >= 0) {
					velocity = 0;
				}
			}
		}

		// step 2: drag
		if (dragging) {
			force = true;
			float dx = dragTarget.g() + dragTarget.D() / 2.0f - dragStartX;
			// Movement of 3 or less, or a rejected scrollBy, ends the drag.
			if (Math.abs(dx) > 3) {
				if (!scrollBy(dx)) {
					dragging = false;
				}
			} else {
				dragging = false;
			}
		}

		// step 4: recap
		if (!force && scrollEnabled && !pendingRelease) {
			// Eases 10% per frame toward the nearest value in [800-D(), 0], snapping within 0.2;
			// g()=50 moves to 45.
			float dest = g();
			if (dest > 0) {
				dest = 0;
			}
			if (dest + D() < 800) {
				dest = 800 - D();
			}
			if (dest != g()) {
				if (Math.abs(dest - g()) < 0.2f) {
					a(dest, h());
				} else {
					a(g() + (dest - g()) * 0.1f, h());
				}
			}
		}

		// step 5, update position
		UnitPreview item;
		final int count = Math.min(slots.length, itemCount + 1);
		if (count == 0) {
			for (int i = 0; i < slots.length; i++) {
				slots[i].a(false);
			}
		} else {
			float start = -g();
			float margin = (800 - (count - 1) * itemWidth) / count;
			float distance = itemWidth + margin;
			// With g()=-600 and distance 247, index 2 is first and its slot starts at 550; slots
			// past itemCount or outside [0, D()-itemWidth] are hidden.
			int initialIndex = (int) start / (int) distance;
			start = initialIndex * distance + margin;
			for (int i = 0; i < count; i++) {
				if (start >= 0 && start <= D() - itemWidth && initialIndex + i < itemCount) {
					item = slots[i];
					item.a(true);
					item.a(start, item.h());
					item.showUnit(bufferObjectManager, (Dimensions) items.get(initialIndex + i), selected);
				} else {
					slots[i].a(false);
				}
				start += distance;
			}
			if (count < slots.length) {
				for (int i = count; i < slots.length; i++) {
					slots[i].a(false);
				}
			}
		}
		super.i(pSecondsElapsed);
	}

	@Override
	public void onTap(float screenX, float screenY) {
		// The first shown slot whose b() accepts the point wins; a hidden one keeps its last unit.
		// A miss leaves selected unchanged.
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].c() && slots[i].b(screenX, screenY)) {
				slots[i].activate();
				selected = slots[i].getUnit();
				break;
			}
		}
	}
}
