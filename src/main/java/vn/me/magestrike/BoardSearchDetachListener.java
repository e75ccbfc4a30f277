/*
 * Button listener that keeps one sprite and shows the activity's invite dialog on it when clicked.
 * BoardJoinListener reads that dialog's board id and password.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class BoardSearchDetachListener implements d {
    final BoardListActivity activity;
    final b sprite;

    BoardSearchDetachListener(BoardListActivity activity, b sprite) {
        this.activity = activity;
        this.sprite = sprite;
    }

    @Override
    public void a(c pButtonSprite) {
        activity.inviteDialog.show(sprite);
    }
}
