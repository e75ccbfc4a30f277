package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

/**
 * Told when the settings dialog closes; the menu labels are refreshed for the language kept.
 */
final class ConfirmDialogDismissListener implements ActionListener {

	final MenuActivity activity;

	ConfirmDialogDismissListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.updateLabels();
	}

}
