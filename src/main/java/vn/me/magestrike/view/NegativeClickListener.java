/*
 * Handles the negative button: it dismisses the dialog first, then calls the builder's negative
 * listener, if any, with -2, DialogInterface.BUTTON_NEGATIVE.
 */
package vn.me.magestrike.view;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final AlertDialogBuilder builder;
	final MessageDialog dialog;
	NegativeClickListener(AlertDialogBuilder builder, MessageDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, -2);
		}
	}
}
