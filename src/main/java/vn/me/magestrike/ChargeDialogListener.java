/*
 * Steps an AnimatedDialog through the strings queued in gameData.sessions, one entry per click,
 * and dismisses it once the queue is empty.
 */
package vn.me.magestrike;

import android.content.DialogInterface;

import vn.me.magestrike.view.AnimatedDialog;

final class ChargeDialogListener implements DialogInterface.OnClickListener {
    final MageStrikeActivity activity;

    ChargeDialogListener(MageStrikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.gameData.sessions.size() > 0) {
            // Example with two entries: the first click shows entry one with charge_next, the
            // second shows entry two with dialog_ok, and the third dismisses.
            String text = (String) this.activity.gameData.sessions.remove(0);
            ((AnimatedDialog) dialog).setMessageText(text);
            ((AnimatedDialog) dialog).setPositiveText(this.activity.gameData.sessions.size() > 0 ? this.activity.getString(R.string.charge_next) : this.activity.getString(R.string.dialog_ok));
        } else {
            ((AnimatedDialog) dialog).dismiss();
        }
    }
}
