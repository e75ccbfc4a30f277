/*
 * On any editor action in the register re-password field, writes that field's text, masked by
 * LoginActivity.maskPassword, into repassLabel when the label exists.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.widget.TextView;

import org.andengine.c.f.a_2;

final class ConfirmEditorAction implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    ConfirmEditorAction(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (this.activity.repassLabel != null) {
            a_2 label = this.activity.repassLabel;
            label.a(LoginActivity.maskPassword(this.activity.registerRePass.getText().toString()));
        }

        // Returning false leaves the action to the field's default handling.
        return false;
    }
}
