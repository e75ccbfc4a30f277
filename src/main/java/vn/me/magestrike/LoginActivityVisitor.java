/*
 * Submit callback for LoginActivity: each submitted EditableText is asked to open its dialog on
 * that activity.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;

final class LoginActivityVisitor implements SubmitListener {
    final LoginActivity activity;

    LoginActivityVisitor(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubmit(EditableText text) {
        text.openDialog(this.activity);
    }
}
