/*
 * Handles confirm and cancel on the join-by-id dialog. Confirming reads a board id from the invite
 * dialog and checks it against the stored room list and room count. It then either shows an error
 * in the room dialog or joins through showMessageFor with the entered password, then hides the
 * invite dialog.
 */
package vn.me.magestrike;

import java.util.ArrayList;

import vn.me.magestrike.model.Unit;
import vn.me.magestrike.ui.ActionListener;

final class BoardJoinListener implements ActionListener {
    final BoardListActivity activity;

    BoardJoinListener(BoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Join
        activity.goToRoomButton.c(0);
        if (activity.roomList != null) {
            String text = activity.inviteDialog.getBoardId();
            // An empty id shows the id_trong message and leaves the invite dialog open.
            if (text.length() == 0) {
                activity.roomDialog.setMessage(activity
                        .getString(R.string.id_trong));
                activity.roomDialog.show(activity.scene);
                return;
            }

            int board = -1;
            try {
                // Text that is not a number, such as "12a", closes the invite dialog without any
                // message.
                board = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                activity.inviteDialog.hide(activity.scene);
                return;
            }

            // Find room for board
            Unit selected = null;
            for (Unit unit : (ArrayList<Unit>) activity.roomList) {
                // Listed rooms are matched by their hp field against the parsed id.
                if (unit.hp == board) {
                    selected = unit;
                    break;
                }
            }

            // Listed rooms pass unless flying. Ids not in the list pass only when below roomCount.
            // With roomCount 30, unlisted id 12 goes on to join, while id 30 shows
            // board_not_exist.
            if (selected != null) {
                // Board does exist
                if (selected.flying) {
                    // Room is playing, no joins
                    activity.roomDialog
                            .setMessage(activity
                                    .getString(R.string.board_playing));
                    activity.roomDialog.show(activity.scene);
                    return;
                }
            } else if (board >= activity.roomCount) {
                // Board id is out of range
                activity.roomDialog.setMessage(activity
                        .getString(R.string.board_not_exist));
                activity.roomDialog.show(activity.scene);
                return;
            }

            // Board is valid
            BoardListActivity.showMessageFor(activity, board,
                    activity.inviteDialog.getRoomPass());
            // Only a successful join and a parse failure hide the invite dialog. The other error
            // paths leave it open for correction.
            activity.inviteDialog.hide(activity.scene);
        }
    }

    @Override
    public void onCancel() {
        activity.goToRoomButton.c(0);
    }
}
