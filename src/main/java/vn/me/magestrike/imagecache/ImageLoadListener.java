/*
 * Called from the loader thread after each queued request, whether or not its download succeeded.
 */
package vn.me.magestrike.imagecache;

public interface ImageLoadListener {
	public void onImageLoaded(int cacheType);
}
