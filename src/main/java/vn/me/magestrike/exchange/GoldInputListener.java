/*
 * Gem amount policy for a sender's panel, acting only on submit. Empty, unparseable or negative
 * text sets the gem count to 0, and a value above the profile's stones sets it to that stone
 * count. In-range values leave the panel's count as it is, and the money panel recounts in every
 * case.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.policy.InputListener;

/**
 * Bound as the panel's gem policy; it clamps the gem amount against Session.profile.stones.
 */
final class GoldInputListener implements InputListener {
    final TransactionPopup dialog;
    final TradeScene screen;

    GoldInputListener(TransactionPopup dialog, TradeScene screen) {
        this.dialog = dialog;
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(String newText) {
    }

    @Override
    public final void onSubmit(String text) {
        if (TextUtils.isEmpty(text))
            dialog.panel.setGem(0);
        else {
            long value;
            try {
                // Text such as "12a", or a number past Long.MAX_VALUE, throws
                // NumberFormatException and ends at 0 below.
                value = Long.parseLong(text);
                if (value < 0)
                    dialog.panel.setGem(0);
                else if (value > Session.profile.stones)
                    dialog.panel.setGem(Session.profile.stones);
            } catch (NumberFormatException e) {
                dialog.panel.setGem(0);
            }
        }
        dialog.screen.moneyPanel.refreshCounts();
    }
}
