/*
 * Serves rows from a snapshot of RecordList taken at construction and on each reload. getView
 * reuses a recycled row by moving it, or builds one a fifth of the frame tall and 16 narrower.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.a_2;

import vn.me.magestrike.inventory.RecordList;
import vn.me.magestrike.policy.ListAdapter;

/**
 * Supplies FriendItemView rows for the friends and friend requests held by RecordList.
 */
final class FriendListAdapter implements ListAdapter {
	final SocialScene host;
	private ArrayList items = new ArrayList();

	FriendListAdapter(SocialScene host) {
		this.host = host;
		reload();
	}

	/**
	 * Copies RecordList's current list, so later changes there show only after the next reload.
	 */
	public final void reload() {
		items.clear();
		items.addAll(RecordList.getInstance().getList());
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		// Out-of-range indices give null, but getView indexes the list directly and so needs an
		// index below getCount().
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final a_2 getView(org.andengine.c.d.c recycled, Object item, int index, float x, float y) {
		FriendItemView view;
		if (recycled == null) {
			view = new FriendItemView(host, x, y, host.listFrame.D() - 16.0F, host.listFrame.E() / 5.0F, host.activity.h());
			view.a(org.andengine.d.d.a.i);
		} else {
			view = (FriendItemView) recycled;
			view.a(x, y);
		}
		view.bind((vn.me.magestrike.model.Ranking) items.get(index));
		// The highlight comes from selectedIndex on every bind, so a reused row drops a highlight
		// it showed for another index.
		view.refresh(index == host.selectedIndex);
		return view;
	}
}
