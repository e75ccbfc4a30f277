package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

final class BoardSelectListener implements ActionListener {
    final BoardListActivity activity;

    BoardSelectListener(BoardListActivity activity) {
        this.activity = activity;
    }

    /**
     * Joins the board the password dialog was opened for; the password goes to showMessageFor
     * unchanged.
     */
    @Override
    public void onConfirm() {
        int boardId = activity.feedbackDialog
                .getSelectedBoardId();
        String pass = activity.feedbackDialog
                .getPassword();
        BoardListActivity.showMessageFor(activity, boardId, pass);
    }

    @Override
    public void onCancel() {

    }
}
