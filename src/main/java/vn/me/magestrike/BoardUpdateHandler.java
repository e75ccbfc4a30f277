/*
 * Handler that ignores the message contents and calls sendSignalH on the activity's network client
 * for each message it receives.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;

import vn.me.magestrike.callback.NetworkClient;

final class BoardUpdateHandler extends Handler {
    final BoardListActivity activity;

    BoardUpdateHandler(BoardListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NetworkClient client = activity.eventManager;
        client.sendSignalH();
    }
}
