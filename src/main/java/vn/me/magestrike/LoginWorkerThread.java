/*
 * A background thread that makes sure a NetworkClient connection exists, then sends the username
 * and password through sendTextPair. When not connected it takes the cached server list, fetching
 * it when null or empty, and tries a handshake with each server in order until one connects; if
 * still unconnected it posts message code 113 to messageHandler2.
 */
package vn.me.magestrike;

import java.util.ArrayList;
import java.util.Iterator;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.model.Tuple;

final class LoginWorkerThread extends Thread {
	final LoginActivity activity;
	final String username;
	final String password;

	LoginWorkerThread(LoginActivity activity, String username, String password) {
		super();
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void run() {
		super.run();
		if (!NetworkClient.isConnected()) {
			ArrayList<Tuple> servers = activity.eventManager.getServerList();
			if (servers == null || servers.size() == 0)
				servers = activity.eventManager.fetchServerList();
			if (servers != null && servers.size() > 0) {
				// Try each server until a connection is made
				Iterator<Tuple> iter = servers.iterator();
				while (iter.hasNext()) {
					Tuple server = iter.next();
					// defaultServer is overwritten before every handshake, so after the loop it
					// holds the last server tried.
					activity.eventManager.defaultServer = server;
					activity.eventManager.performHandshake();
					if (NetworkClient.isConnected())
						break;
				}
			}
		}
		if (NetworkClient.isConnected()) {
			NetworkClient.sendTextPair(username, password);
		} else {
			activity.messageHandler2
					.sendEmptyMessage(113);
		}
	}
}
