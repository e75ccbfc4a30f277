/*
 * Runnable that holds an activity, a message list and an alert id, and on run passes all three to
 * AppUtils.checkConnectionLost.
 */
package vn.me.magestrike.policy;

import java.util.List;

import vn.me.magestrike.util.AppUtils;

final class ShowListTask implements Runnable {
	final IWinActivity activity;
	final List messages;
	final String alertId;

	ShowListTask(IWinActivity activity, List messages, String alertId) {
		this.activity = activity;
		this.messages = messages;
		this.alertId = alertId;
	}

	@Override
	public final void run() {
		AppUtils.checkConnectionLost(activity, messages, alertId);
	}
}
