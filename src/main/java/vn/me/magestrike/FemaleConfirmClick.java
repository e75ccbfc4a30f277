/*
 * Positive-button handler of the female confirmation dialog: it reaches SexActivity through the
 * dialog and its button, calls notifyInfo, then startGenderTask.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class FemaleConfirmClick
  implements DialogInterface.OnClickListener
{
  final FemaleConfirmDialog owner;

  FemaleConfirmClick(FemaleConfirmDialog paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramWhich)
  {
    this.owner.owner.activity.notifyInfo();
    SexActivity.startGenderTask(this.owner.owner.activity);
  }
}
