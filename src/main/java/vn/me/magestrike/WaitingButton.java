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
        this.owner = owner;
        this.activity = activity;
        super(0f, 0f, pNormalTextureRegion, pPressedTextureRegion, pButtonSpriteVertexBufferObject, pOnClickListener);
    }

    /**
     * Returns false without reaching the base handler when the slot is occupied, c() is false, or
     * any activity dialog is showing, so a tap through an open dialog cannot trigger the seat
     * action. Each dialog may be null.
     */
    @Override
    public boolean b(float x, float y) {
        if (owner.selectedBoard != null
                || !c()) {
            return false;
        }
        if ((owner.activity.messageDialog != null && owner.activity.messageDialog.isShowing())
                || (owner.activity.inviteDialog != null && owner.activity.inviteDialog.isShowing())
                || (owner.activity.profileDialog != null && owner.activity.profileDialog.isShowing())
                || (owner.activity.chatDialog != null && owner.activity.chatDialog.isShowing())
                || (owner.activity.settingsDialog != null && owner.activity.settingsDialog.isShowing())
                || (owner.activity.kickDialog != null && owner.activity.kickDialog.isShowing())
                || (owner.activity.exitDialog != null && owner.activity.exitDialog.isShowing())) {
            return false;
        }
        return super.b(x, y);
    }
}
