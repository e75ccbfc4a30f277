/*
 * Handles the positive button: it dismisses the dialog, then calls the builder's positive
 * listener, read at click time, with -1, DialogInterface.BUTTON_POSITIVE; a null listener just
 * closes the dialog.
 */
package vn.me.magestrike.view;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final AlertDialogBuilder builder;
	final MessageDialog dialog;
	PositiveClickListener(AlertDialogBuilder builder, MessageDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (this.builder.positiveListener != null) {
			this.builder.positiveListener.onClick(this.dialog, -1);
		}
	}
}
