/*
 * Hides the activity's message dialog; closeTrade posts it with runOnUiThread while that dialog is
 * showing.
 */
package vn.me.magestrike.exchange;

final class HideWaitDialogTask implements Runnable {
    final TradeScene scene;

    HideWaitDialogTask(TradeScene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.activity.getMessageDialog().hide();
    }
}
