package vn.me.magestrike;

import vn.me.magestrike.ui.ButtonClickListener;

final class LoginSuccessCallback implements ButtonClickListener {

	final LoginActivity activity;

	LoginSuccessCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {		
		// The settings dialog is built, once, before messageDialog2 is shown over the scene.
		LoginActivity.showSettingsDialog(activity);
		activity.messageDialog2
		.show(activity.scene);
	}
}
