package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class BoardInputListener implements SubmitListener {
    final BoardListActivity activity;

    BoardInputListener(BoardListActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the activity to the text's showInput.
     */
    @Override
    public void onEdit(EditableText text) {
        text.showInput(activity);
    }
}
