/*
 * Once started, this thread runs PaymentConfig.fetchConfig() so that the call is kept off the
 * MenuActivity thread that starts it.
 */
package vn.me.magestrike;

import vn.me.magestrike.inventory.PaymentConfig;

final class MenuLoadThread extends Thread {
    final MenuActivity activity;
    final PaymentConfig task;

    MenuLoadThread(MenuActivity activity, PaymentConfig task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.fetchConfig();
    }
}
