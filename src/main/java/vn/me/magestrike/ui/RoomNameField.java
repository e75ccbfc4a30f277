/*
 * Name input for RoomSettingsPanel. Each updateText, including the one show makes from
 * PlayerState, calls e(true) on changeNameButton when its A() is false, undoing the e(false) that
 * ChangeNameListener makes after a submit.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class RoomNameField extends EditableText {
	RoomNameField(final RoomSettingsPanel panel, final float width, final float height, final BaseGameActivity activity, final a_2 font, final org.andengine.d.a_2 align) {
		super(0.0f, 0.0f, width, height, activity, font, align, null, 0.24705882f, 0.18039216f, 0.09019608f, 30);
		this.panel = panel;
	}
	
	@Override
	public final void updateText(final String name) {
		super.updateText(name);
		if (this.panel.changeNameButton != null && (!this.panel.changeNameButton.A())) {
			this.panel.changeNameButton.e(true);
		}
	}
	
	final RoomSettingsPanel panel;
}
