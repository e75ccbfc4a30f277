/*
 * Button listener that keeps the sprite given at construction and shows the activity's waiting
 * dialog on it when clicked. BoardCreateListener reads that dialog's room name and password.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class BoardDetachListener implements d {
    final BoardListActivity activity;
    final b sprite;

    BoardDetachListener(BoardListActivity activity, b sprite) {
        this.activity = activity;
        this.sprite = sprite;
    }

    @Override
    public void a(c pButtonSprite) {
        activity.waitingDialog.show(sprite);
    }
}
