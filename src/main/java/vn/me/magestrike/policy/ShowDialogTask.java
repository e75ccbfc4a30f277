package vn.me.magestrike.policy;

/**
 * Calls selectAll before show, so the selection is in place when the dialog appears.
 */
final class ShowDialogTask implements Runnable {
	final TouchButton button;

	ShowDialogTask(TouchButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		button.activity.messageDialog.selectAll();
		button.activity.messageDialog.show();
	}
}
