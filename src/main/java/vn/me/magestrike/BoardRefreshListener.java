package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

final class BoardRefreshListener implements ActionListener {
    final BoardListActivity activity;

    BoardRefreshListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.returnToMenu();
    }

    /**
     * Cancel does nothing; only confirm leaves for the menu.
     */
    @Override
    public void onCancel() {

    }
}
