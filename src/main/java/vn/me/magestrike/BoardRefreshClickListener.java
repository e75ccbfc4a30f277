/*
 * Button listener that calls returnToMenu on the board list activity when its sprite is clicked.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class BoardRefreshClickListener implements d {
    final BoardListActivity activity;

    BoardRefreshClickListener(BoardListActivity activity) {
        this.activity = activity;
    }

    /**
     * Same action as BoardRefreshListener.onPlayNow, without the overlay.
     */
    @Override
    public void a(c pButtonSprite) {
        activity.returnToMenu();
    }
}
