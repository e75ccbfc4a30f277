/*
 * Shows the tutorial error dialog on the UI thread after TutorialTicker finds a tracked player
 * dead. Because setCancelable is false, the back key can't close the dialog, so the OK button is
 * the only way out.
 */
package vn.me.magestrike;

import android.app.AlertDialog;

final class ShowErrorDialogTask implements Runnable {
   final TutorialTicker parent;

   ShowErrorDialogTask(TutorialTicker ticker) {
      this.parent = ticker;
   }

   @Override
   public final void run() {
      ErrorDialogClickListener listener = new ErrorDialogClickListener(this);
      (new AlertDialog.Builder(this.parent.tutorial)).setTitle("Tutorial").setMessage(R.string.error_tutorial).setCancelable(false).setPositiveButton(R.string.dialog_ok, listener).create().show();
   }
}
