/*
 * Removes the message with the given id from the dialog's adapter on the UI thread and redraws the
 * list; DialogChatListener posts it for onMessageRemoved.
 */
package vn.me.magestrike.view;

final class StatusUpdateRunnable implements Runnable {
    final DialogChatListener listener;
    final int msgId;
    StatusUpdateRunnable(DialogChatListener listener, int msgId) {
        this.listener = listener;
        this.msgId = msgId;
    }
    @Override
    public final void run() {
        listener.chatDialog.messageAdapter.removeMessageById(msgId);
        listener.chatDialog.messageAdapter.notifyDataSetChanged();
        listener.chatDialog.messageList.invalidate();
    }
}
