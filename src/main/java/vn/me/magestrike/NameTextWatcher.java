/*
 * After every edit, copies the field's full text, unmasked, into LoginActivity.nameLabel when that
 * label exists; the before-change and on-change callbacks do nothing.
 */
package vn.me.magestrike;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    NameTextWatcher(LoginActivity activity) {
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
