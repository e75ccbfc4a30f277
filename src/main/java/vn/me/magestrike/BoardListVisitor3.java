package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class BoardListVisitor3 implements SubmitListener {
    final BoardListActivity activity;

    BoardListVisitor3(BoardListActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the text's editing dialog over the board list.
     */
    @Override
    public void onSubmit(EditableText text) {
        text.openDialog(activity);
    }
}
