/*
 * Adapts the create-room dialog to the board list screen: the constructor forwards every scene,
 * camera and texture region unchanged to the base dialog, and closing it returns control to the
 * activity's invitation display.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.CreateRoomDialog;

final class BoardListButtonA extends CreateRoomDialog {
    /**
     * Held only so that hide can pass it to the static showInvitation call on BoardListActivity.
     */
    final BoardListActivity activity;

    BoardListButtonA(BoardListActivity activity, BaseGameActivity context, b pRootScene, org.andengine.opengl.a.a_2 pCamera, org.andengine.opengl.c.c.b pTitleRegion, org.andengine.opengl.c.c.b pBackgroundRegion, org.andengine.opengl.c.c.b pCloseButtonRegion,
                           org.andengine.opengl.c.c.b pOkButtonRegion, org.andengine.opengl.c.c.b pBoxRegion) {
        super(context, pRootScene, pCamera, pTitleRegion, pBackgroundRegion, pCloseButtonRegion,
                pOkButtonRegion, pBoxRegion);
        this.activity = activity;
    }

    /**
     * Every hide also runs showInvitation on the activity, after the base hide finishes.
     */
    @Override
    public synchronized void hide(b pRootScene) {
        super.hide(pRootScene);

        BoardListActivity.showInvitation(activity);
    }
}
