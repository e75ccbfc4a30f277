/*
 * Submit listener that, on every submit, asks the submitted EditableText to open its dialog with
 * the InventoryActivity given at construction.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class InventoryVisitor
    implements SubmitListener
{

    final InventoryActivity activity;

    InventoryVisitor(InventoryActivity inventoryactivity)
    {
        super();
        activity = inventoryactivity;
    }

    @Override
    public final void onSubmit(EditableText editabletext)
    {
        editabletext.openDialog(activity);
    }
}
