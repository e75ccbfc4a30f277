/*
 * Opens the message dialog on its current tab, but only when it is not already showing, so
 * repeated posts open it once.
 */
package vn.me.magestrike;

final class ShowDialogRunnable implements Runnable {
	final ButtonClickHandler panel;

	ShowDialogRunnable(ButtonClickHandler panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		if (!panel.activity.messageDialog.isShowing()) {
			panel.activity.messageDialog.selectCurrentTab();
			panel.activity.messageDialog.show();
		}
	}
}
