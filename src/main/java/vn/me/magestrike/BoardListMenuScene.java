/*
 * A PasswordDialog subclass that keeps its BoardListActivity so that, after the dialog's own hide
 * logic runs, it calls BoardListActivity.showInvitation for that activity.
 */
package vn.me.magestrike;

import org.andengine.c.c.b;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.ui.PasswordDialog;

final class BoardListMenuScene extends PasswordDialog {
	final BoardListActivity activity;

	BoardListMenuScene(BoardListActivity activity, BaseGameActivity context, b camera,
			org.andengine.opengl.a.a_2 font, org.andengine.opengl.c.c.b passwordBox,
			org.andengine.opengl.c.c.b maskTextButton, org.andengine.opengl.c.c.b unmaskTextButton,
			org.andengine.opengl.c.c.b checkbox, org.andengine.opengl.c.c.b messageBox) {
		super(context, camera, font, passwordBox, maskTextButton,
				unmaskTextButton, checkbox, messageBox);
		this.activity = activity;
	}

	@Override
	public synchronized void hide(b pCamera) {
		// The superclass hide runs first, so showInvitation is only called once the dialog's own
		// hide work has returned.
		super.hide(pCamera);
		BoardListActivity.showInvitation(activity);
	}
}
