/*
 * Submit listener that, on every submit, asks the submitted EditableText to open its dialog with
 * the BoardListActivity given at construction.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class BoardListVisitor
    implements SubmitListener
{

    final BoardListActivity activity;

    BoardListVisitor(BoardListActivity boardlistactivity)
    {
        super();
        activity = boardlistactivity;
    }

    @Override
    public final void onSubmit(EditableText editabletext)
    {
        editabletext.openDialog(activity);
    }
}
