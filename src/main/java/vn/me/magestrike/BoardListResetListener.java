/*
 * A dialog built on BaseDialog with fixed arguments 125, 550 and 380 that, on each hide, also
 * clears the board list's selected invite.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.BaseDialog;

final class BoardListResetListener extends BaseDialog {
	final BoardListActivity boardActivity;
	BoardListResetListener(BoardListActivity activity, BaseGameActivity gameActivity, b menuScene, org.andengine.opengl.a.a_2 dialogBgVerticesBuffer, final String title, org.andengine.opengl.c.c.b texturePositive, org.andengine.opengl.c.c.b textureNegative, org.andengine.opengl.c.c.b textureGold, org.andengine.opengl.c.c.b textureGem) {
		super(125, 550, 380, gameActivity, menuScene, dialogBgVerticesBuffer, title, texturePositive, textureNegative, textureGold, textureGem);
		this.boardActivity = activity;
	}

	@Override
	public synchronized void hide(b menuScene) {
		// The base hide runs first and the invite is cleared after it, even when the dialog was
		// already hidden.
		super.hide(menuScene);
		boardActivity.selectedInvite = null;
	}
}
