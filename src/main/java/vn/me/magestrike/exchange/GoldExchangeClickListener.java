/*
 * Positive-button handler of the gold exchange confirm dialog. It stores the task's amounts as
 * pending, sets exchangeType to 0, shows loading, and sends the gold amount with type byte 0.
 */
package vn.me.magestrike.exchange;

import android.content.DialogInterface;

import vn.me.magestrike.callback.NetworkClient;

final class GoldExchangeClickListener implements DialogInterface.OnClickListener {

    final GoldExchangeConfirmTask task;

    GoldExchangeClickListener(GoldExchangeConfirmTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Pending values are set before sending so that ExchangeResultTask can put them in its
        // success message.
        this.task.owner.pendingGold = this.task.gold;
        this.task.owner.pendingStone = this.task.stone;
        this.task.owner.exchangeType = 0;
        this.task.owner.activity.showLoading();
        NetworkClient.getInstance(this.task.owner.activity);
        NetworkClient.sendLongValue((byte) 0, this.task.gold);
    }
}
