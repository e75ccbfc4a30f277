/*
 * After each edit, writes the masked password into passLabel. Outside the first run it also calls
 * dimOverlay.a(true) and passes dimOverlay a new a built from 3.0, 0.0 and 0.7.
 */
package vn.me.magestrike;

import android.text.Editable;
import android.text.TextWatcher;

import org.andengine.c.a.a;
import org.andengine.c.f.a_2;

final class PasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.activity.passLabel != null) {
            a_2 label = this.activity.passLabel;
            label.a(LoginActivity.maskPassword(editable.toString()));
            // This check sits inside the passLabel test, so dimOverlay is never touched while
            // passLabel is null, while firstRun is true, or while dimOverlay itself is null.
            if (!this.activity.firstRun && this.activity.dimOverlay != null) {
                this.activity.dimOverlay.a(true);
                this.activity.dimOverlay.a(new a(3.0F, 0.0F, 0.7F));
            }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
