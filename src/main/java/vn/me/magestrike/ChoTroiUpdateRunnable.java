/*
 * Calls goToMenu on the ChoTroiActivity held by its ChoTroiUpdateTask; that task posts it to the
 * UI thread.
 */
package vn.me.magestrike;

final class ChoTroiUpdateRunnable implements Runnable {
    final ChoTroiUpdateTask task;

    ChoTroiUpdateRunnable(ChoTroiUpdateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.goToMenu();
    }
}
