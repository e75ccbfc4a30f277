/*
 * Passes the a callback of d on to the owning BoardListActivity's returnToMenu and ignores which
 * button was given.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class BoardListListener implements d {
    final BoardListActivity activity;

    BoardListListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c button) {
        activity.returnToMenu();
    }
}
