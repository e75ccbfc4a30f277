package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.MessageOverlay;

final class BoardListTimerListener extends MessageOverlay {
	
	final BoardListActivity boardActivity;

	BoardListTimerListener(BoardListActivity activity, BaseGameActivity gameActivity, b menuScene, org.andengine.opengl.a.a_2 dialogBgVerticesBuffer, org.andengine.opengl.c.c.b buttonTexture) {
		super(gameActivity, menuScene, dialogBgVerticesBuffer, buttonTexture);
		this.boardActivity = activity;
	}

	@Override
	public void close(b menuScene) {
		// After the base close, playNowButton.c(0) runs and then showInvitation(), so a held
		// invitation is shown once the overlay is gone. The base constructor closes before the
		// field is set.
		super.close(menuScene);
		if (boardActivity != null) {
			boardActivity.playNowButton.c(0);
			BoardListActivity.showInvitation(boardActivity);
		}
	}

}
