/*
 * Mirrors the gold field listener for exchange mode 1. Stone text is stripped of spaces and
 * hyphens, written back to the stone input, and divided by the stone-to-gold rate to preview gold.
 * Submitting repeats exactly the same steps as typing, and in other modes both fields are left
 * alone.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import vn.me.magestrike.R;
import vn.me.magestrike.policy.InputListener;

final class StoneAmountFieldListener implements InputListener {

    final ChargeScene owner;

    StoneAmountFieldListener(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(String text) {
        // Mode 0 is handled by the gold field's listener, so only one field drives the other at a
        // time.
        if (this.owner.exchangeMode == 1) {
            if (!TextUtils.isEmpty(text)) {
                text = text.replaceAll(" ", "").replaceAll("-", "");
                // Writing the cleaned text back means "1 2-3" shows as "123".
                this.owner.stoneInput.replaceText(text);
                try {
                    // Gold preview is stone divided by stoneRate in whole numbers, truncated toward
                    // zero, e.g. 250 stone at rate 100 gives 2. A rate of 0 throws, and the hints
                    // come back.
                    long goldAmount = Long.parseLong(text) / this.owner.rates.stoneToGoldRate;
                    this.owner.goldInput.setText(String.valueOf(goldAmount), true);
                    return;
                } catch (Exception e) {
                }
            }
            // Empty or unparsable input falls back to the hint texts.
            this.owner.goldInput.setText(this.owner.activity.getString(R.string.exchange_gold_receive_hint), false);
            this.owner.stoneInput.setText(this.owner.activity.getString(R.string.exchange_stone_hint), false);
        }
    }

    @Override
    public final void onSubmit(String text) {
        if (this.owner.exchangeMode == 1) {
            if (!TextUtils.isEmpty(text)) {
                text = text.replaceAll(" ", "").replaceAll("-", "");
                this.owner.stoneInput.replaceText(text);
                try {
                    // Same division as in onTextChanged, so "99" at a rate of 100 previews 0 gold.
                    long goldAmount = Long.parseLong(text) / this.owner.rates.stoneToGoldRate;
                    this.owner.goldInput.setText(String.valueOf(goldAmount), true);
                    return;
                } catch (Exception e) {
                }
            }
            // These hints use the receive-gold and enter-stone texts, the reverse of the pair used
            // by the gold listener.
            this.owner.goldInput.setText(this.owner.activity.getString(R.string.exchange_gold_receive_hint), false);
            this.owner.stoneInput.setText(this.owner.activity.getString(R.string.exchange_stone_hint), false);
        }
    }
}
