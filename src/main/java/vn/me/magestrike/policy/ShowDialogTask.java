package vn.me.magestrike.policy;

/**
 * Opens the global tab before show, so it is in place when the dialog appears.
 */
final class ShowDialogTask implements Runnable {
	final TouchButton button;

	ShowDialogTask(TouchButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		button.activity.messageDialog.selectGlobalTab();
		button.activity.messageDialog.show();
	}
}
