/*
 * Strips spaces and hyphens from submitted text and writes the result into the scene's serial
 * input. Changes made while typing are ignored.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import vn.me.magestrike.policy.InputListener;

final class PhoneFieldListener implements InputListener {

    final ChargeScene owner;

    PhoneFieldListener(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(String text) {
    }

    @Override
    public final void onSubmit(String data) {
        // An empty or null submission leaves the serial input as it was.
        if (!TextUtils.isEmpty(data)) {
            data = data.replaceAll(" ", "").replaceAll("-", "");
            this.owner.serialInput.replaceText(data);
        }
    }
}
