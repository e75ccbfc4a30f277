/*
 * Handles the start dialog's agree button by dismissing the dialog and handing the activity to
 * queueIntroActions. The cast assumes an AnimatedDialog, which ShowStartDialogTask builds.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

import vn.me.magestrike.view.AnimatedDialog;

final class StartTutorialClickListener implements DialogInterface.OnClickListener {
   final ShowStartDialogTask parent;

   StartTutorialClickListener(ShowStartDialogTask task) {
      this.parent = task;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      ((AnimatedDialog)dialog).dismiss();
      TutorialActivity.queueIntroActions(this.parent.parent.parent.tutorial);
   }
}
