package vn.me.magestrike.view;

import android.view.View;

/**
 * Listener to execute negative button.
 */
final class NegativeButtonListener implements android.view.View.OnClickListener {
    /** The dialog builder. */
    final AnimatedDialogBuilder context;
    /** The dialog. */
    final AnimatedDialog dialog;
    /**
     * Constructor.
     * @param context the dialog builder
     * @param dialog the dialog
     */
    NegativeButtonListener(AnimatedDialogBuilder context,
            AnimatedDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }
    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        if (context.negativeListener != null) {
            context.negativeListener
                    .onClick(dialog, android.content.DialogInterface.BUTTON_NEGATIVE);
        }
        // Dismisses even when no negative listener is set. The listener runs first, while the
        // dialog is still showing.
        dialog.dismiss();
    }
}
