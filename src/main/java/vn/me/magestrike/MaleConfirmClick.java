/*
 * Positive-button handler of the male confirmation dialog: it reaches SexActivity through the
 * dialog and its button, calls notifyInfo, then startGenderTask.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

final class MaleConfirmClick
  implements DialogInterface.OnClickListener
{
  final MaleConfirmDialog owner;

  MaleConfirmClick(MaleConfirmDialog paramOwner)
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
