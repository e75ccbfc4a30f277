/*
 * Answers a submit by reopening the dialog of the same EditableText, using the scene's activity.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class ExchangeDialogListener implements SubmitListener {
   final ChargeScene screen;

   ExchangeDialogListener(ChargeScene screen) {
      this.screen = screen;
   }

   @Override
   public final void onSubmit(EditableText input) {
      input.openDialog(this.screen.activity);
   }
}
