/*
 * Opens a private chat with the sender of a tapped message: the sender becomes the current partner
 * and is added as a friend, which switches to the private tab.
 */
package vn.me.magestrike.view;

import android.view.View;
import android.widget.AdapterView;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.ChatMessage;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final ChatDialog chatDialog;
    MessageItemClickListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        ChatMessage msg = (ChatMessage) chatDialog.messageAdapter.getItem(position);
        // Messages on the player's own channel id are ignored, so no private chat opens with
        // oneself.
        if (msg.channelId != Session.profile.id) {
            chatDialog.currentUserId = msg.channelId;
            chatDialog.currentUserName = msg.senderName;
            chatDialog.addFriend(msg.channelId, msg.senderName);
        }
    }
}
