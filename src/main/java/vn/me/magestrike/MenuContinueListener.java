package vn.me.magestrike;

import vn.me.magestrike.ui.DoneCallback;

final class MenuContinueListener implements DoneCallback {
	
	final MenuActivity activity;

	MenuContinueListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		// The current state is reapplied first so the refreshed menu reflects it.
		activity.config.applyState(activity, activity.config.currentState());
		activity.refreshMenu();
	}

}
