/*
 * Builds and shows a confirm dialog that quotes the gold and stone amounts. Cancel just closes it.
 * OK hands this task to GoldExchangeClickListener, which reads the scene, gold and stone fields.
 */
package vn.me.magestrike.exchange;

import android.app.AlertDialog;

import vn.me.magestrike.R;

final class GoldExchangeConfirmTask implements Runnable {

    final ChargeScene owner;
    final long gold;
    final long stone;

    GoldExchangeConfirmTask(ChargeScene owner, long gold, long stone) {
        this.owner = owner;
        this.gold = gold;
        this.stone = stone;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        // The message receives gold first, then stone.
        builder.setMessage(this.owner.activity.getString(R.string.exchange_confirm, new Object[]{Long.valueOf(this.gold), Long.valueOf(this.stone)}));
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.setPositiveButton(R.string.dialog_ok, new GoldExchangeClickListener(this));
        builder.show();
    }
}
