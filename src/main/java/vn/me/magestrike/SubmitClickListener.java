/*
 * Chat send button: a click passes the chat box text to playSoundEffect and then calls exit, the
 * same pair EnterKeyListener runs for Enter.
 */
package vn.me.magestrike;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final MageStrikeActivity activity;

    SubmitClickListener(MageStrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.playSoundEffect(this.activity.chatEditText.getText().toString());
        this.activity.exit();
    }
}
