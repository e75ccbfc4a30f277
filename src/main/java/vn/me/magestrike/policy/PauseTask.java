/*
 * Runnable that EventDispatcher2 posts on the UI thread for priority 45 slots; it calls
 * activity.showServerMessages.
 */
package vn.me.magestrike.policy;

final class PauseTask implements Runnable {
	final EventDispatcher2 dispatcher;

	PauseTask(EventDispatcher2 dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		dispatcher.activity.showServerMessages();
	}
}
