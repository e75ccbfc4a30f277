/*
 * On any editor action in the register user name field, copies its plain text into nameLabel when
 * the label exists, and returns false so the field's default action still runs.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.widget.TextView;

final class UserNameEditorAction implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    UserNameEditorAction(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (this.activity.nameLabel != null) {
            this.activity.nameLabel.a(this.activity.registerUserName.getText().toString());
        }

        return false;
    }
}
