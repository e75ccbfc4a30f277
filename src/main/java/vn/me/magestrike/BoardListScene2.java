/*
 * A play options dialog for the board list screen. Closing it also asks BoardListActivity to show
 * an invitation.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.PlayOptionsDialog;

final class BoardListScene2 extends PlayOptionsDialog {
	final BoardListActivity activity;

	BoardListScene2(BoardListActivity activity, BaseGameActivity parent, b menuOptionsTextureRegion,
		a_2 vertexBufferObjectManager, org.andengine.opengl.c.c.b closeTextureRegion,
		org.andengine.opengl.c.c.b closePressTextureRegion) {
		super(parent, menuOptionsTextureRegion, vertexBufferObjectManager,
			closeTextureRegion,
			closePressTextureRegion);

		// The activity is stored after the super call and is only read later, in close.
		this.activity = activity;
	}

	/**
	 * Synchronized on this dialog. The invitation is retried only after the parent's close has run.
	 */
	@Override
	public final synchronized void close(b scene) {
		super.close(scene);
		BoardListActivity.showInvitation(activity);
	}
}
