/*
 * Handles confirm and cancel for the create-room dialog. Both reset the create-room button with
 * c(0). Confirming builds a room name and password from the waiting dialog and sends them with
 * session.width through the activity's network client.
 */
package vn.me.magestrike;

import android.text.TextUtils;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.ui.ActionListener;

final class BoardCreateListener implements ActionListener {
    final BoardListActivity activity;

    BoardCreateListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Create room
        activity.createRoomButton.c(0);
        // Nothing is sent until BoardMessageHandler has stored a room list.
        if (activity.roomList != null) {
            String roomName = activity.waitingDialog
                    .getRoomName();
            // An empty name falls back to the magestrikename string resource.
            if (roomName.length() == 0) {
                roomName = activity.getString(R.string.magestrikename);
            }

            String password = activity.waitingDialog
                    .getRoomPass();
            // Null and empty passwords both become the empty string, so the client never gets
            // null.
            if (password == null) {
                password = "";
            } else if (TextUtils.isEmpty(password)) {
                password = "";
            }

            activity.notifyInfo();

            NetworkClient client = activity.eventManager;
            client.sendIdNamePair(activity.session.width, roomName, password);
        }
    }

    @Override
    public void onCancel() {
        activity.createRoomButton.c(0);
    }
}
