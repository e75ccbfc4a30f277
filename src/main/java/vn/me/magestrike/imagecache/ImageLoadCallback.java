/*
 * Receives each finished load's id as forwarded from ImageCache.
 */
package vn.me.magestrike.imagecache;

public interface ImageLoadCallback {
	public void onImageLoaded(int cacheType);
}
