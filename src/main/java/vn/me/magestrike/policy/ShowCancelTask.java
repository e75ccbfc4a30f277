/*
 * Runnable that EventDispatcher posts on the UI thread for priority 45 slots; it calls
 * activity.showServerMessages.
 */
package vn.me.magestrike.policy;

final class ShowCancelTask implements Runnable {
	final EventDispatcher dispatcher;

	ShowCancelTask(EventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		dispatcher.activity.showServerMessages();
	}
}
