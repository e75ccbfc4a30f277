/*
 * Keeps its own list of Note items and builds or reuses MailItemView rows for the shared list. New
 * rows are sized from the host's listFrame, and only the row whose index equals host.inboxIndex is
 * marked. Every row has view type 0, so any recycled view is cast to MailItemView.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.a_2;

import vn.me.magestrike.model.Note;
import vn.me.magestrike.policy.ListAdapter;

/**
 * Supplies MailItemView rows for the inbox notes.
 */
final class PlayerListAdapter implements ListAdapter {
	final SocialScene host;
	private ArrayList items = new ArrayList();

	PlayerListAdapter(SocialScene host) {
		this.host = host;
	}

	/**
	 * Copies into the adapter's own list, keeping the same instance.
	 */
	public final void setItems(ArrayList items) {
		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}

	@Override
	public final a_2 getView(org.andengine.c.d.c recycled, Object item, int index, float x, float y) {
		MailItemView view;
		if (recycled == null) {
			// Row width is listFrame.D() minus 16, and height is a fifth of listFrame.E(), so five
			// rows fill that height.
			view = new MailItemView(host, x, y, host.listFrame.D() - 16.0F, host.listFrame.E() / 5.0F, host.activity.h());
			view.a(org.andengine.d.d.a.i);
		} else {
			view = (MailItemView) recycled;
			view.a(x, y);
		}
		// Unlike getItem, this has no range check: an index past the end throws here, and a
		// non-Note item fails the cast.
		view.bindMail((Note) items.get(index));
		view.setClickVisible(index == host.inboxIndex);
		return view;
	}
}
