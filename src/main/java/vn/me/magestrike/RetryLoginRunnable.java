/*
 * Task posted to the UI thread by ServerConnectThread that hides the login activity's loading
 * indicator when no new connection is needed.
 */
package vn.me.magestrike;

final class RetryLoginRunnable implements Runnable {
    final ServerConnectThread thread;

    RetryLoginRunnable(ServerConnectThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        this.thread.activity.hideLoading();
    }
}
