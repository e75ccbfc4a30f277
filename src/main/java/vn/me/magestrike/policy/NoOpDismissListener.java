/*
 * Dialog button listener that keeps a reference to the activity and does nothing when the button
 * is clicked.
 */
package vn.me.magestrike.policy;

import android.content.DialogInterface;

final class NoOpDismissListener implements DialogInterface.OnClickListener {
   final ISimpleLayoutGameActivity activity;

   NoOpDismissListener(ISimpleLayoutGameActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
