package vn.me.magestrike;

import java.util.ArrayList;

import org.andengine.opengl.c.c.b;

import vn.me.magestrike.exchange.ItemGridScene;
import vn.me.magestrike.model.SortKey;

/**
 * Builds the item grid on its own thread. showLoading and hideLoading bracket the whole build.
 */
final class PlayerSelectDialogThread extends Thread {
	final WaitingActivity activity;

	PlayerSelectDialogThread(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showLoading();

		// The wide layout uses 3 columns, the other 4.
		int columns = 4;
		if (activity.wideLayout) {
			columns = 3;
		}

		// the wide layout only lists entries with a non-negative priority
		ArrayList<SortKey> sortKeys = null;
		// The narrow layout passes the room's own list, not a copy. The wide layout builds a new
		// list without negative priorities.
		if (!activity.wideLayout) {
			sortKeys = activity.room.sortKeys;
		} else {
			sortKeys = new ArrayList<SortKey>();
			for (int i = 0; i < activity.room.sortKeys.size(); i++) {
				SortKey key = (SortKey) activity.room.sortKeys.get(i);
				if (key.priority >= 0) {
					sortKeys.add(key);
				}
			}
		}

		activity.itemGrid = new ItemGridScene(activity, activity.getWidth(), activity.getHeight(), activity.getEngine(), sortKeys, columns, activity.itemWidth, (b) activity.regions.get("dialog_title"), (b) activity.regions.get("close"), (b) activity.regions.get("close_press"));
		// The listener is set before init.
		activity.itemGrid.setSelectionListener(activity.itemSelectionListener);
		activity.itemGrid.init();
		if (!activity.scene.B()) {
			activity.scene.a(activity.itemGrid);
		}

		activity.toggleBackButton();
		activity.hideLoading();
	}
}
