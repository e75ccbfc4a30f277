/*
 * On any editor action in the register password field, writes that field's text, masked by
 * LoginActivity.maskPassword, into passLabel when the label exists.
 */
package vn.me.magestrike;

import android.view.KeyEvent;
import android.widget.TextView;

import org.andengine.c.f.a_2;

final class PasswordEditorAction implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    PasswordEditorAction(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (this.activity.passLabel != null) {
            a_2 label = this.activity.passLabel;
            label.a(LoginActivity.maskPassword(this.activity.registerPass.getText().toString()));
        }

        // Returning false leaves the action to the field's default handling.
        return false;
    }
}
