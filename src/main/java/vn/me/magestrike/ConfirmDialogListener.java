package vn.me.magestrike;

import vn.me.magestrike.ui.DoneCallback;

final class ConfirmDialogListener implements DoneCallback {
	
	final MenuActivity activity;

	ConfirmDialogListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		// The chosen language is applied first so the refreshed labels use it.
		activity.sessionManager.setLanguage(activity, activity.sessionManager.getLanguage());
		activity.updateLabels();
	}

}
