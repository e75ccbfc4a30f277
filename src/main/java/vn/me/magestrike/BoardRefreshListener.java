package vn.me.magestrike;

import vn.me.magestrike.ui.ActionListener;

final class BoardRefreshListener implements ActionListener {
    final BoardListActivity activity;

    BoardRefreshListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayNow() {
        activity.returnToMenu();
    }

    /**
     * Choosing a board does nothing; only play now leaves for the menu.
     */
    @Override
    public void onSelectBoard() {

    }
}
