/*
 * Empties the dialog's message adapter on the UI thread and redraws the list; DialogChatListener
 * posts it when the open partner's channel is cleared.
 */
package vn.me.magestrike.view;

final class ClearAdapterRunnable implements Runnable {
    final DialogChatListener listener;
    ClearAdapterRunnable(DialogChatListener listener) {
        this.listener = listener;
    }
    @Override
    public final void run() {
        listener.chatDialog.messageAdapter.clear();
        listener.chatDialog.messageAdapter.notifyDataSetChanged();
        listener.chatDialog.messageList.invalidate();
    }
}
