/*
 * Button listener for HelpHintTask's dialog that dismisses it and never reads the stored task.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

import vn.me.magestrike.view.AnimatedDialog;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	
	final HelpHintTask splashRunnable;

	DismissDialogListener2(HelpHintTask splashRunnable) {
		this.splashRunnable = splashRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((AnimatedDialog)dialog).dismiss();
	}

}
