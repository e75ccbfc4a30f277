/*
 * Picks a login server and connects in the background. It loads the server list from eventManager,
 * fetching it once if the list is empty. It then compares the chosen entry with defaultServer by
 * title and count. A different server causes a disconnect and a reconnect, while the same server
 * reconnects only if the link is down. Afterwards it either sends the login request or posts 113
 * to messageHandler2.
 */
package vn.me.magestrike;

import java.util.ArrayList;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Tuple;
import vn.me.magestrike.net.Client;

final class ServerConnectThread extends Thread {
    final LoginActivity activity;
    final int index;

    ServerConnectThread(LoginActivity activity) {
        this.activity = activity;
        this.index = 0;
    }

    @Override
    public final void run() {
        boolean reconnect = false;
        // Without a server list the connection is always (re)established
        boolean needConnect = true;
        ArrayList servers = this.activity.eventManager.getServerList();
        Tuple server;
        if (servers == null || servers.size() == 0) {
            this.activity.eventManager.fetchServerList();
            servers = this.activity.eventManager.getServerList();
        }

        if (servers != null && servers.size() > 0) {
            // The constructor fixes index at 0, so the first entry is chosen; the range check
            // falls back to entry 0 for an out-of-range index.
            if (this.index >= 0 && this.index < servers.size()) {
                server = (Tuple) servers.get(this.index);
            } else {
                server = (Tuple) servers.get(0);
            }

            // defaultServer must be non-null here; the same title and count on an open connection
            // leaves needConnect false.
            if (this.activity.eventManager.defaultServer.title.equals(server.title) && this.activity.eventManager.defaultServer.count == server.count) {
                if (!NetworkClient.isConnected()) {
                    reconnect = true;
                }
            } else {
                if (NetworkClient.isConnected()) {
                    Client.getInstance().disconnect();
                }

                reconnect = true;
            }

            this.activity.eventManager.defaultServer = server;
            needConnect = reconnect;
        }

        // If the list is still empty after the fetch, needConnect stays true and a handshake is
        // attempted anyway.
        if (needConnect) {
            this.activity.eventManager.performHandshake();
            if (NetworkClient.isConnected()) {
                this.activity.eventManager.sendRequest(Session.userName, Session.token, "2.6.5");
            } else {
                this.activity.messageHandler2.sendEmptyMessage(113);
            }
        } else {
            // Already connected to the chosen server: hiding the loader is posted to the UI thread
            // while the request is sent from this thread.
            this.activity.runOnUiThread(new RetryLoginRunnable(this));
            this.activity.eventManager.sendRequest(Session.userName, Session.token, "2.6.5");
        }
    }
}
