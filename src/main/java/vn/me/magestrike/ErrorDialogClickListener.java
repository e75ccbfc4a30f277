/*
 * Handles the button of the tutorial error dialog. Whichever button is reported, it walks through
 * the task and its TutorialTicker to the activity and calls exitWithCode(6).
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
   final ShowErrorDialogTask parent;

   ErrorDialogClickListener(ShowErrorDialogTask task) {
      this.parent = task;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.parent.parent.tutorial.exitWithCode(6);
   }
}
