/*
 * Button sprite for the seat panel whose b(x, y) check refuses touches in three cases. These are
 * when the panel has a selected board, when its own c() is false, or when any listed dialog or
 * overlay of the activity is showing. Otherwise the normal button check decides.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;
import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

final class WaitingButton extends c {
    final SeatPanel owner;
    final WaitingActivity activity;

    WaitingButton(SeatPanel owner, b pNormalTextureRegion, b pPressedTextureRegion,
                  e pButtonSpriteVertexBufferObject,
                  d pOnClickListener, WaitingActivity activity) {
        super(0f, 0f, pNormalTextureRegion, pPressedTextureRegion, pButtonSpriteVertexBufferObject, pOnClickListener);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean b(float x, float y) {
        if (owner.selectedBoard != null
                || !c()) {
            return false;
        }
        // Each overlay is null-checked first, so one not yet created never blocks a touch. A
        // dialog missing from this list does not stop taps from reaching the seat button.
        if ((owner.activity.messageDialog != null && owner.activity.messageDialog.isShowing())
                || (owner.activity.roomListScene != null && owner.activity.roomListScene.c())
                || (owner.activity.roomSettingsPanel != null && owner.activity.roomSettingsPanel.c())
                || (owner.activity.baseDialog != null && owner.activity.baseDialog.isShowing())
                || (owner.activity.addFriendDialog != null && owner.activity.addFriendDialog.isShowing())
                || (owner.activity.betDialog != null && owner.activity.betDialog.isShowing())
                || (owner.activity.infoDialog != null && owner.activity.infoDialog.isShowing())) {
            return false;
        }
        return super.b(x, y);
    }
}
