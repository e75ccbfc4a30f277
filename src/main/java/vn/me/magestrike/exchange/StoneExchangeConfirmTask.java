/*
 * Shows a confirm dialog that quotes stone, then gold. Cancel only closes it. OK passes this task
 * to StoneExchangeClickListener, which reads its scene and both amounts.
 */
package vn.me.magestrike.exchange;

import android.app.AlertDialog;

import vn.me.magestrike.R;

final class StoneExchangeConfirmTask implements Runnable {

    final ChargeScene owner;
    final long stone;
    final long gold;

    /**
     * The constructor takes stone before gold, the reverse of the gold confirm task, so callers
     * must not swap the two.
     */
    StoneExchangeConfirmTask(ChargeScene owner, long stone, long gold) {
        this.owner = owner;
        this.stone = stone;
        this.gold = gold;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
        builder.setMessage(this.owner.activity.getString(R.string.exchange_stone_to_gold_confirm, new Object[]{Long.valueOf(this.stone), Long.valueOf(this.gold)}));
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.setPositiveButton(R.string.dialog_ok, new StoneExchangeClickListener(this));
        builder.show();
    }
}
