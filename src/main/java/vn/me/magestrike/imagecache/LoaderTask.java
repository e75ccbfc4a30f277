/*
 * Worker loop for ImageLoader: takes requests off the head of the shared queue under its lock and
 * downloads each one outside the lock, so enqueue never waits on the network. It writes each image
 * to the MD5-named cache file and reports the request id to the request's listener on this thread.
 */
package vn.me.magestrike.imagecache;

import java.io.IOException;
import java.io.InputStream;

import vn.me.magestrike.util.AppUtils;

final class LoaderTask implements Runnable {

	final ImageLoader loader;

	private LoaderTask(ImageLoader imageLoader) {
		loader = imageLoader;
	}

	LoaderTask(ImageLoader imageLoader, byte unused) {
		this(imageLoader);
	}

	@Override
	public final void run() {
		boolean empty;
		InputStream inputStream = null;
		while (true) {
			LoadRequest request;
			synchronized (loader.queue) {
				// A worker that a restart replaced ends too, so one worker serves the queue.
				if (loader.stopped || loader.thread != Thread.currentThread()) {
					return;
				}
				empty = loader.queue.isEmpty();
				if (!empty) {
					request = (LoadRequest) loader.queue.remove(0);
				} else {
					try {
						// An interrupt from stop also lands here; the loop then rechecks the stop
						// flag and ends.
						loader.queue.wait();
					} catch (InterruptedException ignored) {

					}
					continue;
				}
			}
			inputStream = AppUtils.openUrlStream(request.url);
			if (inputStream != null && AppUtils.isExternalStorageMounted()) {
				String cachedPath = AppUtils.getImagePath(String.valueOf(AppUtils
                        .md5Hex(request.key)));
				try {
					AppUtils.writeFile(cachedPath, inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {

				}
			}
			// The listener is called even when the stream failed to open or the write failed.
			if (request.listener != null) {
				request.listener.onImageLoaded(request.id);
			}
		}
	}
}
