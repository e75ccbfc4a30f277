/*
 * On click, reads the friend id from the clicked view's Integer tag and passes it to the chat
 * client's sendIdR.
 */
package vn.me.magestrike.view;

import android.view.View;

final class FriendRemoveListener implements View.OnClickListener {
    final ChatDialog chatDialog;
    FriendRemoveListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final void onClick(View v) {
        int friendId = (Integer) v.getTag();
        chatDialog.chatClient.sendIdR(friendId);
    }
}
