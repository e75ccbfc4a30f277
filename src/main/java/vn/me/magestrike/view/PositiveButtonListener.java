package vn.me.magestrike.view;

import android.app.Dialog;
import android.view.View;

/**
 * Listener to execute positive button.
 */
final class PositiveButtonListener implements android.view.View.OnClickListener {
    /** The dialog builder. */
    final AnimatedDialogBuilder context;
    /** The dialog. */
    final AnimatedDialog dialog;
    /**
     * Constructor.
     * @param context the dialog builder
     * @param dialog the dialog
     */
    PositiveButtonListener(AnimatedDialogBuilder context,
            AnimatedDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }
    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        // Does nothing without a positive listener. This button never dismisses the dialog itself.
        if (context.positiveListener != null) {
            context.positiveListener
                    .onClick(dialog, Dialog.BUTTON_POSITIVE);
        }
    }
}
