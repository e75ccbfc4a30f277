/*
 * Switches the private conversation when a friend in the gallery is tapped. The user becomes
 * current and is highlighted, its history is loaded, and markChatRead is sent for it.
 */
package vn.me.magestrike.view;

import android.view.View;
import android.widget.AdapterView;

import vn.me.magestrike.model.Keyed;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {
    final ChatDialog chatDialog;
    FriendItemClickListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        Keyed user = (Keyed) chatDialog.friendAdapter.getItem(position);
        chatDialog.currentUserId = user.value;
        chatDialog.currentUserName = user.key;
        chatDialog.friendAdapter.setSelectedPosition(position);
        chatDialog.friendAdapter.notifyDataSetChanged();
        chatDialog.friendGallery.invalidate();
        chatDialog.loadChatHistory(user.value, user.key);
        chatDialog.chatClient.markChatRead(user.value);
        // Cleared because markChatRead was just sent here, so onStop need not send it again unless
        // new messages are shown later.
        chatDialog.historyLoaded = false;
    }
}
