package vn.me.magestrike;

import java.util.ArrayList;

import org.andengine.opengl.c.c.b;

import vn.me.magestrike.config.DisplayState;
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

		// The fullscreen layout uses 3 columns, the other 4.
		int columns = 4;
		if (DisplayState.fullscreen) {
			columns = 3;
		}

		// the fullscreen layout only lists entries with a non-negative priority
		ArrayList<SortKey> sortKeys = null;
		// The other layout passes the room's own list, not a copy. The fullscreen layout builds a new
		// list without negative priorities.
		if (!DisplayState.fullscreen) {
			sortKeys = activity.playerState.entries;
		} else {
			sortKeys = new ArrayList<SortKey>();
			for (int i = 0; i < activity.playerState.entries.size(); i++) {
				SortKey key = (SortKey) activity.playerState.entries.get(i);
				if (key.priority >= 0) {
					sortKeys.add(key);
				}
			}
		}

		activity.itemGridScene = new ItemGridScene(activity, activity.i(), activity.h(), activity.j(), sortKeys, columns, activity.dialogBgRegion, (b) activity.textureRegions.get("dialog_title"), activity.closeRegion, (b) activity.textureRegions.get("close_press"));
		// The listener is set before init.
		activity.itemGridScene.setSelectionListener(activity.seatSelectListener);
		activity.itemGridScene.init();
		if (!activity.scene.B()) {
			activity.scene.a(activity.itemGridScene);
		}

		activity.dialogOpening = false;
		activity.hideLoading();
	}
}
