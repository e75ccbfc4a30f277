/*
 * Runnable that EventDispatcher2 posts for slots with priority 126 and count 57; it shows the
 * payload, which must be a String or null, as a long toast unless it is empty.
 */
package vn.me.magestrike.policy;

import android.text.TextUtils;
import android.widget.Toast;

import vn.me.magestrike.callback.Slot;

final class ShowToastTask2 implements Runnable {
	final EventDispatcher2 dispatcher;
	final Slot slot;

	ShowToastTask2(EventDispatcher2 dispatcher, Slot slot) {
		this.dispatcher = dispatcher;
		this.slot = slot;
	}

	@Override
	public final void run() {
		String serverName = (String) slot.payload;
		if (!TextUtils.isEmpty(serverName)) {
			Toast.makeText(dispatcher.activity, serverName, Toast.LENGTH_LONG).show();
		}
	}
}
