package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class BoardInputListener implements SubmitListener {
    final BoardListActivity activity;

    BoardInputListener(BoardListActivity activity) {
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
