/*
 * Finishes StartActivity on any click of the dialog it is attached to, whatever the which value.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class StartDialogOkListener
  implements DialogInterface.OnClickListener
{
  final StartActivity activity;

  StartDialogOkListener(StartActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    this.activity.finish();
  }
}
