/*
 * Keeps the gold and stone fields in step while the scene is in exchange mode 0. Gold text is
 * stripped of spaces and hyphens, written back, and multiplied by the gold-to-stone rate to
 * preview the stone amount. Submitting runs exactly the same steps as typing. In any other mode
 * both callbacks do nothing.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import vn.me.magestrike.R;
import vn.me.magestrike.policy.InputListener;

final class GoldAmountFieldListener implements InputListener {

    final ChargeScene owner;

    GoldAmountFieldListener(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(String text) {
        // Mode 1 is handled by the stone field's listener, so only one field drives the other at a
        // time.
        if (this.owner.exchangeMode == 0) {
            if (!TextUtils.isEmpty(text)) {
                text = text.replaceAll(" ", "").replaceAll("-", "");
                this.owner.goldInput.replaceText(text);
                try {
                    // For example, "1 000" becomes "1000", and at a rate of 50 the stone preview
                    // is 50000. Removing hyphens turns "-5" into 5. Text that is not a whole
                    // number, such as "12a", throws and falls through to the hints.
                    long stoneAmount = Long.parseLong(text) * this.owner.rates.goldToStoneRate;
                    this.owner.stoneInput.setText(String.valueOf(stoneAmount), true);
                    return;
                } catch (Exception e) {
                }
            }
            // Empty or unparsable input falls back to the hint texts.
            this.owner.goldInput.setText(this.owner.activity.getString(R.string.exchange_gold_hint), false);
            this.owner.stoneInput.setText(this.owner.activity.getString(R.string.exchange_stone_receive_hint), false);
        }
    }

    @Override
    public final void onSubmit(String text) {
        if (this.owner.exchangeMode == 0) {
            if (!TextUtils.isEmpty(text)) {
                text = text.replaceAll(" ", "").replaceAll("-", "");
                this.owner.goldInput.replaceText(text);
                try {
                    // Same calculation as in onTextChanged, so a submit and a keystroke with the
                    // same text leave identical field contents.
                    long stoneAmount = Long.parseLong(text) * this.owner.rates.goldToStoneRate;
                    this.owner.stoneInput.setText(String.valueOf(stoneAmount), true);
                    return;
                } catch (Exception e) {
                }
            }
            this.owner.goldInput.setText(this.owner.activity.getString(R.string.exchange_gold_hint), false);
            this.owner.stoneInput.setText(this.owner.activity.getString(R.string.exchange_stone_receive_hint), false);
        }
    }
}
