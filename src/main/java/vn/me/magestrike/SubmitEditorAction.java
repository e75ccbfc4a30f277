/*
 * Editor action listener for the chat box that runs the same send-and-exit pair as
 * SubmitClickListener. It fires when either the key event's action or actionId equals 6 or 66. The
 * early return after the event branch keeps one action from running the pair twice.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.widget.TextView;

final class SubmitEditorAction implements TextView.OnEditorActionListener {
    final MageStrikeActivity activity;

    SubmitEditorAction(MageStrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event != null) {
            switch (event.getAction()) {
                case 6:
                case 66:
                    this.activity.playSoundEffect(this.activity.chatEditText.getText().toString());
                    this.activity.exit();
                    return false;
                default:
                    break;
            }
        }

        // actionId 6 is EditorInfo.IME_ACTION_DONE; this path also serves soft keyboards that pass
        // a null event.
        switch (actionId) {
            case 6:
            case 66:
                this.activity.playSoundEffect(this.activity.chatEditText.getText().toString());
                this.activity.exit();
                break;
            default:
                break;
        }

        // Always returns false, so default editor handling still runs.
        return false;
    }
}
