/*
 * Fixed listener given to the loader, passing each completion to the cache's current callback or
 * dropping it when none is set.
 */
package vn.me.magestrike.imagecache;

final class ListenerForwarder implements ImageLoadListener {

	final ImageCache owner;

	ListenerForwarder(ImageCache cache) {
		owner = cache;
	}

	@Override
	public final void onImageLoaded(int cacheType) {
		if(owner.listener != null){
			owner.listener.onImageLoaded(cacheType);
		}
	}
 
}
