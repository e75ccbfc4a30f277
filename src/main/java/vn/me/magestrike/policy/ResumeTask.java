/*
 * Runnable that EventDispatcher posts on the UI thread for priority 10000 slots; it calls
 * activity.checkTopActivity.
 */
package vn.me.magestrike.policy;

final class ResumeTask implements Runnable {
	final EventDispatcher dispatcher;

	ResumeTask(EventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		dispatcher.activity.checkTopActivity();
	}
}
