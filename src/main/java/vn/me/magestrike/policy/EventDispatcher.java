/*
 * Routes server Slot events for an IWinActivity: priority 10000 posts only ResumeTask; 45 posts
 * ShowCancelTask unless skipServerMessages is set; 126 with count 57 posts ShowToastTask. All of
 * these run on the UI thread, and every priority except 10000 is also forwarded if it appears in
 * listenerIds.
 */
package vn.me.magestrike.policy;

import android.os.Message;

import vn.me.magestrike.callback.Slot;
import vn.me.magestrike.callback.Visitor;

final class EventDispatcher implements Visitor {
	final IWinActivity activity;

	EventDispatcher(IWinActivity winActivity) {
		this.activity = winActivity;
	}

	/**
	 * handle incoming messages
	 */
	@Override
	public final void accept(final Slot slot) {
		if (slot.priority == 10000) {
			activity.runOnUiThread(new ResumeTask(this));
		} else {
			if (slot.priority == 45) {
				if (!activity.skipServerMessages) {
					activity.runOnUiThread(new ShowCancelTask(this));
				}
			}

			if (slot.priority == 126
					&& slot.count == 57) {
				activity.runOnUiThread(new ShowToastTask(this, slot));
			}

			// forward registered events to the activity's handler
			if (activity.listenerIds == null) return;
			for (final int gameListener : activity.listenerIds) {
				if (slot.priority == gameListener) {
					// what, arg1, arg2 and obj carry priority, count, flags and payload; break
					// sends one message even if an id is listed twice.
					Message message = activity.callbackHandler.obtainMessage(slot.priority, slot.count, slot.flags, slot.payload);
					activity.callbackHandler.sendMessage(message);
					break;
				}
			}
		}
	}
}
