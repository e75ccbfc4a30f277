package vn.me.magestrike;

import android.widget.Toast;

import vn.me.magestrike.model.SortKey;

final class MapLevelToast implements Runnable {
	final WaitingActivity activity;

	MapLevelToast(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Shows the selected map's priority as the required level. Throws if
		// selectedIndex is outside entries.
		Toast.makeText(
			activity,
			activity.getString(R.string.map_level_require,
				String.valueOf(((SortKey) activity.playerState.entries.get(activity.playerState.selectedIndex)).priority)),
			Toast.LENGTH_LONG).show();
	}
}
