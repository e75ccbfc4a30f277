/*
 * Sends the input text when a hardware Enter key goes down, choosing the network call from
 * chatMode as the editor action and send button do.
 */
package vn.me.magestrike.view;

import android.view.KeyEvent;
import android.view.View;

final class SendKeyListener implements View.OnKeyListener {
    final ChatDialog chatDialog;
    SendKeyListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so one press sends once rather than again on key up.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                String messageToSend = chatDialog.inputField.getText().toString().trim();
                // The text is trimmed, so text of only spaces is neither sent nor cleared.
                if (messageToSend.length() > 0) {
                    if (chatDialog.chatMode == 1) {
                        chatDialog.chatClient.sendTextIntPair(messageToSend, chatDialog.session.wins,
                                chatDialog.session.losses);
                    } else if (chatDialog.chatMode == 0) {
                        chatDialog.chatClient.sendTextC(messageToSend);
                    } else if (chatDialog.chatMode == 2) {
                        // Private sends need a selected partner; without one the text is dropped,
                        // though the field is still cleared.
                        if (chatDialog.currentUserId != -1) {
                            chatDialog.chatClient.sendIdNamePairB(chatDialog.currentUserId, chatDialog.currentUserName,
                                    messageToSend);
                        }
                    }
                    chatDialog.inputField.setText("");
                }
            }
        }
        // The key event is never consumed, so the field's own handling of the key still runs.
        return false;
    }
}
