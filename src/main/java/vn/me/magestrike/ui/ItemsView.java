package vn.me.magestrike.ui;

import android.content.Context;

/**
 * Shows one page of its adapter at a time. A release 50 or more to the side of the press turns
 * the page; any other release is passed to the page.
 */
public final class ItemsView extends org.andengine.c.a_2 {
	private GridTouchListener adapter;
	private ItemGridCallback gridListener;
	private org.andengine.c.a_2 page;
	private int pageIndex;
	private float downX;

	public ItemsView(Context context, float y, float width, float itemWidth) {
		super(0, y);
	}

	public final void setItemGridListener(ItemGridCallback listener) {
		gridListener = listener;
	}

	public final void setTouchListener(GridTouchListener listener) {
		adapter = listener;
		if (adapter != null) {
			showPage(0);
		}
	}

	private void showPage(int index) {
		org.andengine.c.a_2 view = adapter.getView(index, page);
		if (view != null) {
			if (page == null) {
				page = view;
				c(view);
			}
			pageIndex = index;
		}
	}

	public final boolean onTouch(org.andengine.input.a.a_2 event) {
		if (adapter == null || page == null) {
			return false;
		}
		if (event.f()) {
			downX = event.b();
		} else if (event.g()) {
			float dx = event.b() - downX;
			if (dx <= -50 && pageIndex + 1 < adapter.getCount()) {
				showPage(pageIndex + 1);
			} else if (dx >= 50 && pageIndex > 0) {
				showPage(pageIndex - 1);
			} else {
				return adapter.containsPoint(page, event.b(), event.c());
			}
		}
		return true;
	}
}
