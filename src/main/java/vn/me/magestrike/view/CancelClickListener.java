/*
 * Forwards a dialog cancel, from the back key or an outside touch, to the builder's negative
 * listener, passing -2, DialogInterface.BUTTON_NEGATIVE.
 */
package vn.me.magestrike.view;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnCancelListener {
	final AlertDialogBuilder builder;
	CancelClickListener(AlertDialogBuilder builder) {
		this.builder = builder;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, -2);
		}
	}
}
