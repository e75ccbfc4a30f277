/*
 * Owns a FIFO queue of load requests and a single worker thread running LoaderTask; the queue's
 * monitor guards both the queue and the stopped flag.
 */
package vn.me.magestrike.imagecache;

import java.util.ArrayList;

public final class ImageLoader {
	final ArrayList queue;
	boolean stopped;
	volatile java.lang.Thread thread;

	public ImageLoader() {
		queue = new ArrayList();
		startThread();
	}

	private void startThread() {
		if (thread == null) {
			stopped = false;
			thread = new Thread(new LoaderTask(this, (byte) 0));
			thread.setName("image-loader");
			thread.start();
		}
	}

	/**
	 * Wakes and interrupts the worker so it ends; queued requests are kept, and a later enqueue
	 * starts a new worker that serves them.
	 */
	public final void stop() {
		synchronized (queue) {
			stopped = true;
			queue.notifyAll();
		}
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	public final void enqueue(String path, String key,
			ImageLoadListener listener, int objectType) {

		if (thread == null) {
			// Images were previously stopped, now getting enqueued again.
			startThread();
		}
		synchronized (queue) {
			LoadRequest request = new LoadRequest(path, key, listener,
					objectType);
			queue.add(request);
			queue.notifyAll();
		}
	}
}
