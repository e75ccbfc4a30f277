/*
 * Appends one chat message to the dialog's message adapter on the UI thread, then notifies the
 * adapter and invalidates the list so the new row is drawn.
 */
package vn.me.magestrike.view;

import vn.me.magestrike.model.ChatMessage;

final class AddMessageRunnable implements Runnable {
    final ChatDialog chatDialog;
    final ChatMessage msg;
    AddMessageRunnable(ChatDialog chatDialog, ChatMessage msg) {
        this.chatDialog = chatDialog;
        this.msg = msg;
    }
    @Override
    public final void run() {
        chatDialog.messageAdapter.addMessage(msg);
        chatDialog.messageAdapter.notifyDataSetChanged();
        chatDialog.messageList.invalidate();
    }
}
