/*
 * Sends the input text when the send button is clicked, choosing the network call from chatMode as
 * the other send paths do. With an empty field it instead focuses the input and asks for the soft
 * keyboard.
 */
package vn.me.magestrike.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Listener for the send button click.
 */
final class SendButtonListener implements View.OnClickListener {
    final ChatDialog chatDialog;
    SendButtonListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final void onClick(View v) {
        String messageToSend = chatDialog.inputField.getText().toString().trim();
        // The text is trimmed first, so text of only spaces takes the empty branch and opens the
        // keyboard.
        if (messageToSend.length() > 0) {
            if (chatDialog.chatMode == 1) {
                chatDialog.chatClient.sendTextIntPair(messageToSend, chatDialog.session.wins,
                        chatDialog.session.losses);
            } else if (chatDialog.chatMode == 0) {
                chatDialog.chatClient.sendTextC(messageToSend);
            } else if (chatDialog.chatMode == 2) {
                // On the private tab nothing is sent without a selected partner, but the field
                // below is still cleared.
                if (chatDialog.currentUserId != -1) {
                    chatDialog.chatClient.sendIdNamePairB(chatDialog.currentUserId, chatDialog.currentUserName,
                            messageToSend);
                }
            }
            chatDialog.inputField.setText("");
        } else {
            chatDialog.inputField.requestFocus();
            InputMethodManager mgr = (InputMethodManager) chatDialog.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 requests the keyboard with no extra options.
            mgr.showSoftInput(chatDialog.inputField, 0);
        }
    }
}
