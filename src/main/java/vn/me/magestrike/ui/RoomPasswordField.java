/*
 * Password input for RoomSettingsPanel. Each updateText, including the one show makes from
 * PlayerState, calls e(true) on setPasswordButton when its A() is false, undoing the e(false) that
 * SetPasswordListener makes after a submit.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class RoomPasswordField extends EditableText {
	RoomPasswordField(final RoomSettingsPanel panel, final float width, final float height, final BaseGameActivity activity, final a_2 font, final org.andengine.d.a_2 align) {
		super(0.0f, 0.0f, width, height, activity, font, align, null, 0.24705882f, 0.18039216f, 0.09019608f, 30);
		this.panel = panel;
	}
	@Override
	public final void updateText(final String title) {
		super.updateText(title);
		if (this.panel.setPasswordButton != null && (!this.panel.setPasswordButton.A())) {
			this.panel.setPasswordButton.e(true);
		}
	}
	final RoomSettingsPanel panel;
}
