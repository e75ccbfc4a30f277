/*
 * Runnable that SexFemaleButton posts with runOnUiThread to build and show the AlertDialog
 * confirming the female choice.
 */
package vn.me.magestrike;

import android.app.AlertDialog;

final class FemaleConfirmDialog
  implements Runnable
{
  final SexFemaleButton owner;

  FemaleConfirmDialog(SexFemaleButton paramOwner)
  {
    this.owner = paramOwner;
  }

  @Override
  public final void run()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.activity);
    // The message is the sex_confirm format with the female label as its argument.
    localBuilder.setMessage(this.owner.activity.getString(R.string.sex_confirm, this.owner.activity.getString(R.string.sex_female)));
    localBuilder.setPositiveButton(R.string.dialog_dongy, new FemaleConfirmClick(this));
    // With no listener, the negative button only closes the dialog.
    localBuilder.setNegativeButton(R.string.dialog_chonlai, null);
    localBuilder.show();
  }
}
