/*
 * Dialog button handler that ends the tutorial through exitWithCode(5), the same code used by the
 * skip button and TutorialEventListener.onClick.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class TutorialDismissListener implements DialogInterface.OnClickListener {
   final TutorialActivity tutorial;

   TutorialDismissListener(TutorialActivity activity) {
      this.tutorial = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.tutorial.exitWithCode(5);
   }
}
