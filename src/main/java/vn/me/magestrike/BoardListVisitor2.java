/*
 * Submit callback for BoardListActivity: each submitted EditableText is asked to open its dialog
 * on that activity.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class BoardListVisitor2 implements SubmitListener {
    final BoardListActivity activity;

    BoardListVisitor2(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubmit(EditableText text) {
        text.openDialog(this.activity);
    }
}
