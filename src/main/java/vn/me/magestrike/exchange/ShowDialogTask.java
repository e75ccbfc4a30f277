/*
 * Runs on the UI thread: points the activity's message dialog at a private chat with
 * gameState.next, by id and display name, then shows it.
 */
package vn.me.magestrike.exchange;

final class ShowDialogTask implements Runnable {
    final ChatClickListener listener;

    ShowDialogTask(ChatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.scene.activity.getMessageDialog().openPrivateChat(listener.scene.gameState.next.id,
                listener.scene.gameState.next.displayName);
        listener.scene.activity.getMessageDialog().show();
    }
}
