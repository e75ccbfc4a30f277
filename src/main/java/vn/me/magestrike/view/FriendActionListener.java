/*
 * On click, reads a friend id from the view's Integer tag and sends it with sendIdQ, but only
 * while a private partner is selected.
 */
package vn.me.magestrike.view;

import android.view.View;

final class FriendActionListener implements View.OnClickListener {
    final ChatDialog chatDialog;
    FriendActionListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final void onClick(View v) {
        int friendId = (Integer) v.getTag();
        if (chatDialog.currentUserId != -1) {
            chatDialog.chatClient.sendIdQ(friendId);
        }
    }
}
