/*
 * Click listener that shows the activity's contact dialog over the activity's scene whenever its
 * button sprite is pressed.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

final class BoardButtonListener implements d {
    final BoardListActivity activity;

    BoardButtonListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c pButtonSprite) {
        activity.contactDialog.show(activity.scene);
    }
}
