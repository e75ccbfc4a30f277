/*
 * Gold amount policy for a sender's panel; typing does nothing, and only a submit changes the
 * amount. Empty, unparseable or negative text sets gold to 0 and a value above the profile's gold
 * sets it to that gold. Any in-range value is left as the panel has it, and the money panel
 * recounts after every submit.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.policy.InputListener;

/**
 * Clamps a submitted gold amount against Session.profile.gold.
 */
final class MoneyInputListener implements InputListener {
    final TransactionPopup dialog;
    final TradeScene screen;

    MoneyInputListener(TransactionPopup dialog, TradeScene screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(String newText) {
    }

    @Override
    public final void onSubmit(String text) {
        if (TextUtils.isEmpty(text))
            dialog.panel.setGold(0);
        else {
            long value;
            try {
                // Text like "abc", or digits past Long.MAX_VALUE, throws NumberFormatException and
                // also yields 0.
                value = Long.parseLong(text);
                if (value < 0)
                    dialog.panel.setGold(0);
                else if (value > Session.profile.gold)
                    dialog.panel.setGold(Session.profile.gold);
            } catch (NumberFormatException e) {
                dialog.panel.setGold(0);
            }
        }
        dialog.screen.moneyPanel.refreshCounts();
    }
}
