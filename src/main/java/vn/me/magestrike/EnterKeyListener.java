/*
 * Chat box key listener: an Enter press passes the chat text to playSoundEffect, then calls exit,
 * and consumes the event.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    final MageStrikeActivity activity;

    EnterKeyListener(MageStrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled;
        // Keycode 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN, so one press acts once; other
        // keys return false and get the view's normal handling.
        if (keyCode == 66 && event.getAction() == 0) {
            this.activity.playSoundEffect(this.activity.chatEditText.getText().toString());
            this.activity.exit();
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
