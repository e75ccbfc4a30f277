package vn.me.magestrike.imagecache;

/** One queued image download: url, cache key, who to tell and the id to tell it. */
final class LoadRequest {
	final String url;
	final String key;
	final ImageLoadListener listener;
	final int id;

	LoadRequest(String url, String key, ImageLoadListener listener, int id) {
		this.url = url;
		this.key = key;
		this.listener = listener;
		this.id = id;
	}
}
