/*
 * Button listener that requests a new room list and flips roomListDirty, which BoardMessageHandler
 * checks when a list message arrives.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class BoardToggleListener implements d {
    final BoardListActivity activity;

    BoardToggleListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c pButtonSprite) {
        activity.requestRoomList();
        activity.roomListDirty = !activity.roomListDirty;
    }
}
