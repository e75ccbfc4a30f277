/*
 * Runnable that EventDispatcher2 posts for priority 10000 slots; it passes the dispatcher's
 * activity to the static ISimpleGameActivityDefault.checkTopActivity.
 */
package vn.me.magestrike.policy;

final class ClearTask implements Runnable {
	final EventDispatcher2 dispatcher;

	ClearTask(EventDispatcher2 dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run() {
		ISimpleGameActivityDefault.checkTopActivity(dispatcher.activity);
	}
}
