/*
 * Shows a long toast with the stone-to-gold warning text on the charge scene's activity. The text
 * is filled with the warning amount from the session's static profile.
 */
package vn.me.magestrike.exchange;

import android.widget.Toast;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.Session;

final class StoneToGoldWarningTask implements Runnable {

    final ChargeScene owner;

    StoneToGoldWarningTask(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String message = this.owner.activity.getString(R.string.exchange_stone_to_gold_warning, new Object[]{String.valueOf(Session.profile.stoneToGoldWarningAmount)});
        Toast.makeText(this.owner.activity, message, 1).show();
    }
}
