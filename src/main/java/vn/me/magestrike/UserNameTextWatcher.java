/*
 * Mirrors each edit of its field into LoginActivity.nameLabel, unmasked, as NameTextWatcher does.
 * Only afterTextChanged acts, and nothing happens while nameLabel is null.
 */
package vn.me.magestrike;

import android.text.Editable;
import android.text.TextWatcher;

final class UserNameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UserNameTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.activity.nameLabel != null) {
            this.activity.nameLabel.a(editable.toString());
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
