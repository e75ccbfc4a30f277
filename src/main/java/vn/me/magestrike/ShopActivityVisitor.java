/*
 * Submit listener for the shop screen: each submitted EditableText opens its own dialog, with the
 * shop activity passed to openDialog.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class ShopActivityVisitor
  implements SubmitListener
{
  final ShopActivity activity;

  ShopActivityVisitor(ShopActivity activity)
  {
    this.activity = activity;
  }

  public final void onSubmit(EditableText editableText)
  {
    editableText.openDialog(this.activity);
  }
}
