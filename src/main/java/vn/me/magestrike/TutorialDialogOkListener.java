/*
 * OK handler for the tutorial hint dialog: calls TutorialActivity.clearTextPending, then dismisses
 * the dialog, which must be an AnimatedDialog for the cast to succeed.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

import vn.me.magestrike.view.AnimatedDialog;

final class TutorialDialogOkListener
  implements DialogInterface.OnClickListener
{
  final TutorialDialogRunnable dialogRunnable;

  TutorialDialogOkListener(TutorialDialogRunnable dialogRunnable)
  {
    this.dialogRunnable = dialogRunnable;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    TutorialActivity.clearTextPending(this.dialogRunnable.activity);
    ((AnimatedDialog)dialog).dismiss();
  }
}
