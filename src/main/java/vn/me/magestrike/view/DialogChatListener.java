/*
 * Forwards ChatCache events to the ChatDialog it was built with. Message additions reach
 * onMessageReceived as global (0) and pending additions as private (2). Removals and channel
 * clears are posted to the UI thread as runnables, while an added channel replaces the list
 * through showMessages.
 */
package vn.me.magestrike.view;

import java.util.ArrayList;

import vn.me.magestrike.inventory.CacheListener;
import vn.me.magestrike.model.ChatMessage;

/**
 * A simple chat listener.
 */
final class DialogChatListener implements CacheListener {
    final ChatDialog chatDialog;
    DialogChatListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final void onMessageRemoved(int msgId) {
        chatDialog.activity.runOnUiThread(new StatusUpdateRunnable(this, msgId));
    }

    @Override
    public final void onChannelAdded(int userId, int channelId) {
        ArrayList list = chatDialog.chatManager.getChannelMessages(userId, channelId);
        chatDialog.showMessages(list);
    }

    @Override
    public final void onMessageAdded(ChatMessage msg) {
        chatDialog.onMessageReceived(msg, (byte) 0);
    }

    @Override
    public final void onChannelCleared(int userId) {
        // Clears the list only when the cleared channel belongs to the partner now selected;
        // clears for other users leave the list alone.
        if (userId == chatDialog.currentUserId) {
            chatDialog.activity.runOnUiThread(new ClearAdapterRunnable(this));
        }
    }
    @Override
    public final void onPendingAdded(ChatMessage msg) {
        chatDialog.onMessageReceived(msg, (byte) 2);
    }
}
