package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.JoinRoomDialog;

final class BoardJoinRoomDialog extends JoinRoomDialog {
    final BoardListActivity activity;

    BoardJoinRoomDialog(BoardListActivity activity, BaseGameActivity context, b pRootScene, org.andengine.opengl.a.a_2 pCamera, org.andengine.opengl.c.c.b pTitleRegion, org.andengine.opengl.c.c.b pBackgroundRegion, org.andengine.opengl.c.c.b pCloseButtonRegion,
                           org.andengine.opengl.c.c.b pOkButtonRegion, org.andengine.opengl.c.c.b pBoxRegion) {
        this.activity = activity;
        super(context, pRootScene, pCamera, pTitleRegion, pBackgroundRegion, pCloseButtonRegion,
                pOkButtonRegion, pBoxRegion);
    }

    /**
     * Every hide also runs refreshRoomDialog on the activity, after the base hide finishes.
     */
    @Override
    public synchronized void hide(b pRootScene) {
        super.hide(pRootScene);

        activity.refreshRoomDialog();
    }
}
