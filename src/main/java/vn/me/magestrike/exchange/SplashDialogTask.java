/*
 * Shows an animated dialog with the splash title and message on the award dialog's activity. Its
 * OK button uses SplashDismissListener, which dismisses the splash and then closes the award
 * dialog.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.R;
import vn.me.magestrike.view.AnimatedDialogBuilder;

final class SplashDialogTask implements Runnable {

    final AwardDialog owner;

    SplashDialogTask(AwardDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new AnimatedDialogBuilder(this.owner.activity).setTitle(this.owner.activity.getString(R.string.splash_title)).setMessage(this.owner.activity.getString(R.string.chuc_ban_may_man_lan_sau)).setPositiveButton(this.owner.activity.getString(R.string.dialog_ok), new SplashDismissListener(this)).create().show();
    }
}
