/*
 * A dialog with two EditableText entries, a board id and a room password, built on BaseDialog.
 * Callers read the current entries through getBoardId and getRoomPass, and the one SubmitListener
 * passed to setListener goes to both fields. show calls b and then a on the scene for the dialog,
 * the base confirmButton and both fields, while hide calls only b. release runs the base release
 * first and then clears both fields' listeners.
 */
package vn.me.magestrike.ui;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.policy.InputListener;

public class JoinRoomDialog extends BaseDialog {
    /**
     * Set in the constructor; the methods below check for null before using either field.
     */
    protected EditableText roomPassField;
    protected EditableText boardIdField;
    
    public JoinRoomDialog(BaseGameActivity ctx, org.andengine.c.c.b parent,
            a_2 font,
            org.andengine.opengl.c.c.b bgTexture,
            org.andengine.opengl.c.c.b cornerTexture,
            org.andengine.opengl.c.c.b edgeTexture,
            org.andengine.opengl.c.c.b shadowTexture,
            org.andengine.opengl.c.c.b fieldTexture
            ) {
        super(125, 550, 380, ctx, parent, font, "", bgTexture, cornerTexture, edgeTexture, shadowTexture);
        
        float y;
        float width;
        float height;
        float padding;
        Object color;
        org.andengine.d.a_2 center;
        
        center = org.andengine.d.a_2.CENTER;
        // Board id field, built first.
        boardIdField = new BoardIdField(this, ctx, font, center);
        padding = 2;
        // Both fields place their background sprite at font.d() + 2, plus 15 in fullscreen; a font
        // d() of 30 gives y = 32, or 47 in fullscreen.
        y = font.d() + padding;
        y = (DisplayState.fullscreen ? 15 : 0) + y;
        color = org.andengine.c.e.f.x;
        width = boardIdField.D();
        height = fieldTexture.e();
        // The background sprite is attached as a child of the field, takes its width from the
        // field's D() and its height from fieldTexture.e().
        boardIdField.c(new org.andengine.c.e.f(0f, y, width, height, fieldTexture, ctx.h()));
        
        c(boardIdField);
        
        // The initial text is the same string as the title, applied with updateTextField false.
        boardIdField.setLines(2).setMaxLength(5).setTitle(ctx.getString(R.string.board_id))
        .applyText(ctx.getString(R.string.board_id), false);
        
        center = org.andengine.d.a_2.CENTER;
        // Password field, built the same way as the board id field but at the position fixed in
        // RoomPassField.
        roomPassField = new RoomPassField(this, ctx, font, center);
        padding = 2;
        y = font.d() + padding;
        y = (DisplayState.fullscreen ? 15 : 0) + y;
        color = org.andengine.c.e.f.x;
        width = roomPassField.D();
        height = fieldTexture.e();
        roomPassField.c(new org.andengine.c.e.f(0f, y, width, height, fieldTexture, ctx.h()));
        
        c(roomPassField);
        
        // Takes its length limit from Layout.spacing and, unlike the board id field, does not call
        // setLines.
        roomPassField.setMaxLength(Layout.spacing).setTitle(ctx.getString(R.string.room_pass))
        .applyText(ctx.getString(R.string.room_pass), false);
        
        setTitle(ctx.getString(R.string.dialog_go_to_room_title), 1.2f);
    }

    /**
     * Returns the board id field's pending text as EditableText reports it.
     */
    public final String getBoardId() {
        return boardIdField.getPendingText();
    }

    /**
     * Runs the base release first, then passes null to both listener setters on each field.
     */
    @Override
    public final void release() {
        super.release();
        if (boardIdField != null) {
            boardIdField.setSubmitListener((SubmitListener) null);
            boardIdField.setTextListener((InputListener) null);
        }
        
        if (roomPassField != null) {
            roomPassField.setSubmitListener((SubmitListener) null);
            roomPassField.setTextListener((InputListener) null);
        }
    }
    
    public final String getRoomPass() {
        return roomPassField.getPendingText();
    }

    /**
     * Not wrapped in try/catch, unlike TwoOptionDialog.hide, so an exception from scene.b reaches
     * the caller.
     */
    @Override
    public synchronized void hide(final org.andengine.c.c.b scene) {

        c(true);
        a(false);
        scene.b(this);
        if (confirmButton != null) {
            scene.b(confirmButton);
        }
        if (boardIdField != null) {
            scene.b(boardIdField);
        }
        if (roomPassField != null) {
            scene.b(roomPassField);
        }
    }

    /**
     * Installs the same listener on both fields, so a submit from either field reaches it; callers
     * then read both values through the getters.
     */
    public final void setListener(final SubmitListener listener) {
        if (boardIdField != null) {
            boardIdField.setSubmitListener(listener);
        }
        if (roomPassField != null) {
            roomPassField.setSubmitListener(listener);
        }
    }

    /**
     * Each object gets b before a, so repeated show calls do not apply a twice without an
     * intervening b.
     */
    @Override
    public final synchronized void show(final org.andengine.c.c.b scene) {
        c(false);
        a(true);

        scene.b(this);
        scene.a(this);

        if (confirmButton != null) {
            scene.b(confirmButton);
            scene.a(confirmButton);
        }

        if (boardIdField != null) {
            scene.b(boardIdField);
            scene.a(boardIdField);
        }
        if (roomPassField != null) {
            scene.b(roomPassField);
            scene.a(roomPassField);
        }
    }
}
