/*
 * A horizontally scrolled strip of board cards that reuses five BoardListItem views for any number
 * of Units. Touch events go to a DragHandler, and the scroll callbacks update velocity, the active
 * flag and the position. Each frame, i applies fling momentum, follows a dragged target, eases
 * back inside the bounds, then places and binds the views for the units under the current offset.
 * setItems must run first, since it sets the item count and the width value that all of this
 * reads.
 */
package vn.me.magestrike.ui;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.model.Unit;

/**
 * Danh sách bàn cuộn ngang.
 */
public final class BoardListScene extends org.andengine.c.b.a implements
		ScrollListener
{
	/**
	 * Per-frame offset step while flinging, capped at ±80 by onFling and decayed by 100 per second
	 * in i.
	 */
	private float velocity;
	private DragHandler touchHandler;
	private org.andengine.c.e.f dragTarget;
	private float dragOffset;
	/**
	 * Set by startDrag and cleared by every touch event and when the drag stops moving; while set,
	 * i scrolls by the gap between dragTarget's g() + D() / 2 and dragOffset.
	 */
	public boolean dragging;
	/**
	 * Blocks the snap-back in i from startDrag until onScrollEnd.
	 */
	public boolean snapLocked;
	private org.andengine.opengl.c.e engine;
	private BoardListItem[] itemViews;
	private int itemCount;
	private ArrayList items;
	private final int itemWidth;
	private final int itemHeight;
	/**
	 * False between onScrollStart and onScrollEnd; fling motion and snap-back run only while it is
	 * true.
	 */
	private boolean active;

	public BoardListScene(final BaseGameActivity activity, final a_2 tagFont,
			final org.andengine.c.c.b scene, final OnItemSelectedListener onItemSelectedListener, final HashMap dropdownSpriteMap) {
		super(0, 0, 800, 480, activity.h());
		this.items = new ArrayList();
		this.itemCount = 0;
		this.itemWidth = 182;
		this.itemHeight = 390;;
		// Only five views exist; i maps them onto whichever units are under the current offset.
		itemViews = new BoardListItem[5];

		velocity = 0;
		active = true;
		touchHandler = new DragHandler(this);
		dragTarget = null;
		dragOffset = 0;
		dragging = false;
		snapLocked = false;

		engine = activity.i();
		final org.andengine.opengl.c.c.b backRoom = (org.andengine.opengl.c.c.b) dropdownSpriteMap
				.get("back_room");
		final org.andengine.opengl.c.c.b backRoom2 = (org.andengine.opengl.c.c.b) dropdownSpriteMap
				.get("back_room2");
		final org.andengine.opengl.c.c.b dontHasPer = (org.andengine.opengl.c.c.b)dropdownSpriteMap
				.get("dont_has_per");
		final org.andengine.opengl.c.c.b hasPer = (org.andengine.opengl.c.c.b)dropdownSpriteMap
				.get("has_per");
		final org.andengine.opengl.c.c.b lock = (org.andengine.opengl.c.c.b)dropdownSpriteMap
				.get("lock");
		// One map for all five views, so a portrait texture loaded by one card is reused by the
		// others.
		final HashMap imageCache = new HashMap();

		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = new BoardListItem(backRoom, backRoom2, 
					activity.h(), tagFont, dontHasPer, hasPer, lock,
					onItemSelectedListener, activity, imageCache, 
					(org.andengine.opengl.c.c.b) dropdownSpriteMap.get("da"), 
					(org.andengine.opengl.c.c.b) dropdownSpriteMap.get("vang"));
			itemViews[i].a(false);
			c(itemViews[i]);
		}

		scene.a((org.andengine.c.c.e) this);
		this.d(false);
	}

	/**
	 * @param delta
	 * @return true nếu giá trị scroll position thay đổi, false ngược lại
	 */
	private boolean scrollBy(final float delta) {
		// Any direct scroll cancels fling momentum, even when the move is refused.
		velocity = 0;
		float newScrollX = g() + delta;
		boolean changed = true;
		// The move is refused, not clamped, once newScrollX passes 400 or newScrollX + D() drops
		// below 400; g() = -100 with delta 50 gives -50, which is applied and returns true.
		if (newScrollX > 400) {
			changed = false;
		}
		else if (newScrollX + D() < 400) {
			changed = false;
		}
		else {
			this.a(newScrollX, this.h());
		}
		return changed;
	}

	public final void setItems(final ArrayList units) {
		int count = units.size();
		this.itemCount = count;
		this.items = units;
		final BoardListScene listScene = this;
		// One slot more than the item count, at most five, sets the spacing. Integer division: 3
		// items give count 4 and padding (800 - 546) / 4 = 63; 10 items give count 5 and padding
		// 72 / 5 = 14.
		count = Math.min(itemViews.length, itemCount + 1);
		float padding = (800 - (count - 1) * itemWidth) / count;
		
		// Never below 800: 3 items give 63 + 3 * 245 = 798, raised to 800, while 10 items give 14
		// + 10 * 196 = 1974.
		listScene.j(Math.max(padding + itemCount * (padding + itemWidth),800));
	}

	//=========================================================================
	//Public methods
	//=========================================================================

	/**
	 * @param cameraX toạ độ x của camera tính từ mép trái tấm scroll
	 */
	public final void startDrag(final org.andengine.c.e.f target, final float cameraX) {
		// snapLocked outlives the drag and is cleared only by onScrollEnd.
		dragging = true;
		dragTarget = target;
		dragOffset = cameraX;
		this.snapLocked = true;
	}

	/**
	 * @param eventX toạ độ x click tính theo camera
	 * @param eventY toạ độ y click (tính theo camera)
	 */
	@Override
	public final boolean a(final org.andengine.input.a.a_2 event, 
			final float eventX, final float eventY) {
		// Each touch event ends a drag started by startDrag before the DragHandler sees it.
		this.dragging = false;
		this.touchHandler.handleTouch(event);
		return true;
	}

	@Override
	protected final void c(final org.andengine.opengl.util.e gL10,
			final org.andengine.b.a.a_2 camera) {

	}

	@Override
	public final void onScrollStart() {
		this.active = false;
		this.velocity = 0;
	}

	@Override
	public final void onScrollEnd() {
		this.active = true;
		this.snapLocked = false;
	}

	@Override
	public final void onScroll(final float distanceX, final float distanceY) {
		this.scrollBy(distanceX);
	}

	@Override
	public final void onFling(final float velocityX, final float velocityY) {
		// Scaled by 1.5 and clamped: a velocityX of 100 becomes 150, then 80.
		this.velocity = velocityX * 1.5f;
		if (this.velocity > 80)
			this.velocity = 80;
		if (this.velocity < -80)
			this.velocity = -80;
		final float scrollX = this.g();
		// Momentum is dropped when scrollX is at or right of 0, or its right end at or left of
		// 800, leaving only the snap-back in i to move the strip.
		if (scrollX >= 0)
			this.velocity = 0;
		if (scrollX + this.D() <= 800)
			this.velocity = 0;
	}

	@Override
	protected final void i(final float dt) {
		boolean changed = false;
		// At 60 frames per second dt is about 0.0167, so each frame removes about 1.67 and a
		// velocity of 80 stops after about 48 frames.
		float deceleration = 100 * dt;
		float newScrollX;
		if (active && velocity != 0) {
			newScrollX = g() + velocity;
			// Hitting either limit stops the fling and returns early, skipping view placement and
			// super.i for this frame.
			if (newScrollX > 400) {
				velocity = 0;
				a(400, h());
				return;
			}
			else {
				if (newScrollX + D() < 400) {
					newScrollX = 400 - D();
					velocity = 0;
					a(newScrollX, h());
					return;
				}
				else {
					a(newScrollX, h());
				}
			}
			if (velocity > 0) {
				velocity -= deceleration;
				if (velocity <= 0) {
					velocity = 0;
				}
			}
			else {
				velocity += deceleration;
				if (velocity >= 0) {
					velocity = 0;
				}
			}
			changed = true;
		}
		if (dragging) {
			final float tablePos = dragTarget.g() + dragTarget.D() / 2;
			final float delta = tablePos - dragOffset;
			// The drag stops when the gap is 3 or less or scrollBy refuses the move.
			if (!(Math.abs(delta) > 3) || !this.scrollBy(delta)) {
				dragging = false;
			}
			changed = true;
		}
		// Runs only in frames without fling or drag movement. The target is clamped to [800 - D(),
		// 0] and the position moves 10% of the gap per frame: 50 goes to 45, then 40.5, until a
		// gap under 0.2 is closed in one step.
		if (!changed && active && !this.snapLocked) {
			final float scrollX = this.g();
			newScrollX = scrollX;
			if (newScrollX > 0) {
				newScrollX = 0;
			}
			if (newScrollX + this.D() < 800) {
				newScrollX = 800 - this.D();
			}
			if (newScrollX != scrollX) {
				if (Math.abs(newScrollX - scrollX) < 0.2f) {
					this.a(newScrollX, this.h());
				}
				else {
					final float offset = newScrollX - scrollX;
					this.a(scrollX + 0.1f * offset, this.h());
				}
			}
		}
		int count = 0;
		count = Math.min(this.itemViews.length, this.itemCount + 1);
		if (count == 0) {
			for (int i = 0; i < this.itemViews.length; ++i) {
				this.itemViews[i].a(false);
			}
		}
		else {
			float scrollX2 = 0;
			scrollX2 = -this.g();
			float padding = (800 - (count - 1) * this.itemWidth) / count;
			// Index of the first unit under the offset: with padding 14 the stride is 196, so an
			// offset of 400 gives scrollIndex 2 and renderX = 2 * 196 + 14 = 406.
			int scrollIndex = (int)scrollX2 / (int)(this.itemWidth + padding);
			float renderX = this.itemWidth + padding;
			renderX = scrollIndex * renderX;
			renderX += padding;
			int i = 0;
			while (i < count) {
				// View i shows unit scrollIndex + i; it gets false when renderX falls outside 0 to
				// D() - itemWidth or the unit index is past the list.
				if (renderX < 0 || renderX > this.D() - this.itemWidth || scrollIndex + i >= this.itemCount) {
					this.itemViews[i].a(false);
				}
				else {
					this.itemViews[i].a(true);
					this.itemViews[i].a(renderX, this.itemViews[i].h());
					this.itemViews[i].bind(this.engine, (Unit) this.items.get(scrollIndex + i));
				}
				renderX += this.itemWidth + padding;
				++i;
			}
			// Views past count, which exist when there are fewer than four units, are passed
			// false.
			if (count < this.itemViews.length) {
				for (int j = count; j < this.itemViews.length; ++j) {
					this.itemViews[j].a(false);
				}
			}
		}
		super.i(dt);
	}

	@Override
	public final void onTap(final float eventX, final float eventY) {
		// Only the first shown view whose b() test passes gets selected; a hidden one keeps its
		// last unit.
		for (int i = 0; i < this.itemViews.length; i++) {
			if (this.itemViews[i].c() && this.itemViews[i].b(eventX, eventY)) {
				this.itemViews[i].select();
				break;
			}
		}
	}
}
