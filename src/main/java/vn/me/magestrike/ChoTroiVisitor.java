/*
 * Submit listener that, on every submit, asks the submitted EditableText to open its dialog with
 * the ChoTroiActivity given at construction.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class ChoTroiVisitor
    implements SubmitListener
{

    final ChoTroiActivity activity;

    ChoTroiVisitor(ChoTroiActivity choTroiActivity)
    {
        super();
        activity = choTroiActivity;
    }

    @Override
    public final void onSubmit(EditableText editabletext)
    {
        editabletext.openDialog(activity);
    }
}
