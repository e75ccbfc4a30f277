package vn.me.magestrike;

import vn.me.magestrike.ui.DoneCallback;

final class MenuContinueListener implements DoneCallback {
	
	final MenuActivity activity;

	MenuContinueListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		// The chosen language is applied first so the refreshed labels use it.
		activity.sessionManager.setLanguage(activity, activity.sessionManager.getLanguage());
		activity.updateLabels();
	}

}
