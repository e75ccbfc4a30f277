/*
 * A button fixed at (685, 3) whose b returns false while the message or bet dialog is showing or
 * the room list scene's or settings panel's c() is true; otherwise it defers to the parent's b.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class RoomConfigButton extends c {
	final WaitingActivity activity;

	RoomConfigButton(WaitingActivity activity, b pTextureRegion, b pTiledTextureRegion, e e) {
		super(685, 3, pTextureRegion, pTiledTextureRegion, e);
		this.activity = activity;
	}

	@Override
	public final boolean b(float pX, float pY) {
		if (activity.messageDialog.isShowing()
			|| activity.roomListScene.c()
			|| activity.roomSettingsPanel.c()
			|| activity.betDialog.isShowing()) {
			return false;
		} else {
			return super.b(pX, pY);
		}
	}
}
