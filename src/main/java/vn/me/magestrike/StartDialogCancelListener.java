/*
 * Finishes StartActivity whenever the dialog this listener is registered on is cancelled.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class StartDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final StartActivity activity;

  StartDialogCancelListener(StartActivity activity)
  {
    this.activity = activity;
  }

  public final void onCancel(DialogInterface dialog)
  {
    this.activity.finish();
  }
}
