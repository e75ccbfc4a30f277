/*
 * Runnable that hides the activity's message dialog; startTransition posts it with runOnUiThread.
 */
package vn.me.magestrike.exchange;

final class HideDialogTask implements Runnable {
    final TradeScene scene;

    HideDialogTask(TradeScene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        scene.activity.getMessageDialog().hide();
    }
}
