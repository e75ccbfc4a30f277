/*
 * An EditableText subclass that JoinRoomDialog creates for its room password entry. It passes the
 * superclass a fixed set of numeric arguments, keeps a reference to its dialog, and forwards
 * applyText unchanged to EditableText.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

final class RoomPassField extends EditableText {
    final JoinRoomDialog dialog3;
    
    RoomPassField(JoinRoomDialog dialog3, BaseGameActivity activity, a_2 font, org.andengine.d.a_2 center) {
        super(225.0f, 236.8f, 350.0f, 64.0f, activity, font, center, null, 0.07f, 0.168f, 0.256f, 30);
        this.dialog3 = dialog3;
    }

    @Override
    public final void applyText(String text, boolean updateTextField) {
        super.applyText(text, updateTextField);
    }
}
