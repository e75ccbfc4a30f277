/*
 * OK handler of the stone exchange confirm dialog. It stores both amounts as pending, sets
 * exchangeType to 1, shows loading, and sends the stone amount with type byte 1.
 */
package vn.me.magestrike.exchange;

import android.content.DialogInterface;

import vn.me.magestrike.callback.NetworkClient;

final class StoneExchangeClickListener implements DialogInterface.OnClickListener {

    final StoneExchangeConfirmTask task;

    StoneExchangeClickListener(StoneExchangeConfirmTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.task.owner.pendingGold = this.task.gold;
        this.task.owner.pendingStone = this.task.stone;
        // Type 1 makes ExchangeResultTask use the stone-to-gold success text.
        this.task.owner.exchangeType = 1;
        this.task.owner.activity.showLoading();
        NetworkClient.getInstance(this.task.owner.activity);
        NetworkClient.sendLongValue((byte) 1, this.task.stone);
    }
}
