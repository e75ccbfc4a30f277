/*
 * OK handler for the splash dialog. It dismisses the splash, then closes the award dialog owned by
 * the task.
 */
package vn.me.magestrike.exchange;

import android.content.DialogInterface;

import vn.me.magestrike.view.AnimatedDialog;

final class SplashDismissListener implements DialogInterface.OnClickListener {

    final SplashDialogTask task;

    SplashDismissListener(SplashDialogTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((AnimatedDialog) dialog).dismiss();
        // Reaches the award dialog through the task that built the splash, so both dialogs end up
        // closed.
        this.task.owner.closeDialog();
    }
}
