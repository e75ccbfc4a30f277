/*
 * Main-thread handler that reacts to board-list messages by their what code. Each message first
 * sends a dismiss message and clears the pending-request flag. Then code 10 stores and toasts a
 * text, and 500 switches to the waiting screen. Codes 532 and 1000 may request the room list
 * again, 7 stores the room list and count and refreshes the view, and 544 records and shows an
 * invitation. Other codes do nothing beyond the first two steps.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import vn.me.magestrike.model.Profile;
import vn.me.magestrike.model.Unit;

final class BoardMessageHandler extends Handler {
    final BoardListActivity activity;

    BoardMessageHandler(BoardListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.sendDismissMessage();
        BoardListActivity.clearRequestPending(activity);
        switch (msg.what) {
            case 10:
                // Show the message text
                activity.sendDismissMessage();
                // The text is stored in roomName even when empty; only non-empty text is toasted.
                activity.roomName = (String) msg.obj;
                if (!TextUtils.isEmpty(activity.roomName)) {
                    Toast.makeText(activity,
                            activity.roomName, Toast.LENGTH_LONG)
                            .show();
                }

                break;
            case 500:
                // The changing-screen flag is set before the waiting screen opens, so invitations
                // that arrive meanwhile are dropped by case 544.
                BoardListActivity.markChangingScreen(activity);
                BoardListActivity.openWaitingScreen(activity);
                break;
            case 532:
                // The payload is unboxed as an Integer; any value other than 1 triggers a new room
                // list request.
                if (((Integer) msg.obj) != 1) {
                    activity.requestRoomList();
                }
                break;
            case 7:
                activity.roomList = (ArrayList<Unit>) msg.obj;
                // arg1 is the total room count that BoardJoinListener checks unlisted ids against.
                activity.roomCount = msg.arg1;

                if (activity.roomList != null) {
                    // Keep only boards that have players
                    ArrayList<Unit> roomList = new ArrayList<Unit>();
                    for (Unit unit : (ArrayList<Unit>) activity.roomList) {
                        // Units whose level is 0 or lower are skipped, so units with levels 2, 0
                        // and 1 give two rows.
                        if (unit.level > 0) {
                            roomList.add(unit);
                        }
                    }

                    // When roomListDirty is set, the filtered copy is not used; showAvailableRooms
                    // runs instead.
                    if (activity.roomListDirty) {
                        BoardListActivity.showAvailableRooms(activity);
                    } else {
                        activity.roomListView.setItems(roomList);
                    }
                }
                break;
            case 544:
                // An invite is taken only with invitations on, no invite already held and
                // the screen not being left; others are dropped.
                if (activity.sessionManager.isInviteEnabled()
                        && activity.selectedInvite == null
                        && !activity.changingScreen) {
                    Profile profile = null;
                    try {
                        // A payload that is not a Profile is caught and logged, leaving
                        // selectedInvite as it was; showInvitation runs in both cases.
                        profile = (Profile) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (profile != null) {
                        activity.selectedInvite = profile;
                    }
                    BoardListActivity.showInvitation(activity);
                }
                break;
            case 1000:
                activity.requestRoomList();
                break;
            default:
                break;
        }
    }
}
