/*
 * Reports a finished gold or stone exchange with a long toast. The text is chosen by exchangeType,
 * where 0 is set by the gold confirm path and 1 by the stone one, and is filled with the pending
 * amounts. Afterwards all pending state is reset.
 */
package vn.me.magestrike.exchange;

import android.widget.Toast;

import vn.me.magestrike.R;

final class ExchangeResultTask implements Runnable {

    final ChargeScene owner;

    ExchangeResultTask(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String message;
        if (this.owner.exchangeType == 0) {
            // Arguments go stone then gold here, and gold then stone for type 1.
            message = this.owner.activity.getString(R.string.exchange_success, new Object[]{Long.valueOf(this.owner.pendingStone), Long.valueOf(this.owner.pendingGold)});
            Toast.makeText(this.owner.activity, message, 1).show();
        } else if (this.owner.exchangeType == 1) {
            message = this.owner.activity.getString(R.string.exchange_stone_to_gold_success, new Object[]{Long.valueOf(this.owner.pendingGold), Long.valueOf(this.owner.pendingStone)});
            Toast.makeText(this.owner.activity, message, 1).show();
        }
        // The reset runs for any type, so a second run with no new confirm shows no toast.
        this.owner.exchangeType = -1;
        this.owner.pendingGold = 0;
        this.owner.pendingStone = 0;
    }
}
