/*
 * A bet box button that ignores touches while any of the activity's dialogs, its room list scene
 * or its room settings panel is showing. Otherwise it defers to the TextButton handling. BetPanel
 * creates it and passes in both itself and the activity.
 */
package vn.me.magestrike;

import org.andengine.c.e.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.c.c.c;

import vn.me.magestrike.ui.TextButton;

final class BetButton extends TextButton {

	final BetPanel panel;
	final WaitingActivity activity;

	BetButton(BetPanel panel, float width, float height, c texture,
		e engine, CharSequence text, org.andengine.opengl.d.e engine1, d listener, WaitingActivity activity) {
		super(0, 0, width, height, texture, engine, text, 15, engine1, listener);
		this.panel = panel;
		this.activity = activity;
	}

	@Override
	public final boolean b(float pX, float pY) {
		// Each dialog is tested for null before isShowing or c() is called, so a dialog that has
		// not been created yet counts as hidden. Returning false here means super.b is never
		// reached, so the button does not react.
		if ((panel.activity.messageDialog != null && panel.activity.messageDialog.isShowing())
			|| (panel.activity.roomListScene != null && panel.activity.roomListScene.c())
			|| (panel.activity.roomSettingsPanel != null && panel.activity.roomSettingsPanel.c())
			|| (panel.activity.betDialog != null && panel.activity.betDialog.isShowing())
			|| (panel.activity.baseDialog != null && panel.activity.baseDialog.isShowing())
			|| (panel.activity.addFriendDialog != null && panel.activity.addFriendDialog.isShowing())
			|| (panel.activity.infoDialog != null && panel.activity.infoDialog.isShowing())) {
			return false;
		} else {
			return super.b(pX, pY);
		}
	}
}
