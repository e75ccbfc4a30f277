/*
 * A runnable that shows the waiting hint in an AnimatedDialog whose OK button is handled by
 * DismissDialogListener2.
 */
package vn.me.magestrike;

import vn.me.magestrike.view.AnimatedDialogBuilder;

final class HelpHintTask implements Runnable {
	
	final MenuActivity activity;

	HelpHintTask(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Each run builds and shows a new dialog, so two runs show two dialogs.
		new AnimatedDialogBuilder(activity).setTitle(activity.getString(R.string.splash_title))
			.setMessage(activity.getString(R.string.hello_in_waiting))
			.setPositiveButton(activity.getString(R.string.dialog_ok), new DismissDialogListener2(this))
			.create().show();
	}

}
