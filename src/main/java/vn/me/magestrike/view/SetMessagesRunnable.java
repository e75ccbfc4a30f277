/*
 * Replaces the dialog's message list with the given one on the UI thread, then scrolls to the
 * newest entry if there is any.
 */
package vn.me.magestrike.view;

import java.util.ArrayList;

final class SetMessagesRunnable implements Runnable {
    final ChatDialog chatDialog;
    final ArrayList messages;
    SetMessagesRunnable(ChatDialog chatDialog, ArrayList messages) {
        this.chatDialog = chatDialog;
        this.messages = messages;
    }
    @Override
    public final void run() {
        chatDialog.messageAdapter.setMessages(messages);
        chatDialog.messageAdapter.notifyDataSetChanged();
        chatDialog.messageList.invalidate();
        // count - 1 is the last index; the guard avoids selecting -1 on an empty list.
        if (chatDialog.messageList.getCount() > 0) {
            chatDialog.messageList.setSelection(chatDialog.messageList.getCount() - 1);
        }
    }
}
