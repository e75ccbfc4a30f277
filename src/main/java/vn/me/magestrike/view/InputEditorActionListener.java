/*
 * Sends the typed text when the soft keyboard reports the done action. It routes the text by the
 * dialog's chatMode: the current tab sends it with the player's wins and losses, the global tab
 * sends plain text, and the private tab sends it to the selected partner.
 */
package vn.me.magestrike.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class InputEditorActionListener implements TextView.OnEditorActionListener {
    final ChatDialog chatDialog;
    InputEditorActionListener(ChatDialog chatDialog) {
        this.chatDialog = chatDialog;
    }
    @Override
    public final boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        // if user presses "done", send the text
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The text is trimmed, so text of only spaces counts as empty and is neither sent nor
            // cleared.
            String messageToSend = chatDialog.inputField.getText().toString().trim();
            if (messageToSend.length() > 0) {
                if (chatDialog.chatMode == 1) {
                    chatDialog.chatClient.sendTextIntPair(messageToSend, chatDialog.session.wins,
                            chatDialog.session.losses);
                } else if (chatDialog.chatMode == 0) {
                    chatDialog.chatClient.sendTextC(messageToSend);
                } else if (chatDialog.chatMode == 2) {
                    // With no partner selected the private send is skipped, but the field is still
                    // cleared.
                    if (chatDialog.currentUserId != -1) {
                        chatDialog.chatClient.sendIdNamePairB(chatDialog.currentUserId, chatDialog.currentUserName,
                                messageToSend);
                    }
                }
                chatDialog.inputField.setText("");
            }
        }
        // Returning false leaves the action unconsumed, so the framework's default handling for it
        // still runs.
        return false;
    }
}
