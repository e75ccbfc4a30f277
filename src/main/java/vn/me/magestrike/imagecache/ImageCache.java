/*
 * Maps a cache type and numeric id to a relative file name, and stores images on external storage
 * under a name made from the MD5 of a key string through AppUtils.getImagePath. Static helpers
 * read a cached bitmap back, fetch or rename entries, and download over HTTP. The singleton
 * instance instead queues asynchronous loads on an ImageLoader and passes completions to one
 * current callback through ListenerForwarder.
 */
package vn.me.magestrike.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

import vn.me.magestrike.util.AppUtils;

public final class ImageCache {
	private ImageLoader loader = new ImageLoader();
	private ImageLoadListener forwarder = new ListenerForwarder(this);
	private static ImageCache instance;
	ImageLoadCallback listener;

	public static Bitmap loadBitmap(int cacheType, int id, boolean makeMutable) {
		String cachePath = buildPath(cacheType, id);
		if (!TextUtils.isEmpty(cachePath)) {
			return decodeBitmap(cachePath, makeMutable);
		}
		return null;
	}

	private static Bitmap decodeBitmap(String path, boolean makeMutable) {
		Bitmap bmp = null;
		// Files are named by the MD5 of the relative path, so the same type and id always resolve
		// to the same file.
		String filePath = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(path)));
		if (AppUtils.fileExists(filePath)) {
			try {
				// Running out of memory while decoding or copying is swallowed, and the method
				// then returns null just as for a missing file.
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				if (makeMutable) {
					if (bitmap != null) {
						// A mutable request gets an ARGB_8888 mutable copy and the decoded
						// original is recycled; a failed decode yields null either way.
						bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
						bitmap.recycle();
					}
				} else {
					bmp = bitmap;
				}
			} catch (OutOfMemoryError e) {// ne loi
			}
		}

		return bmp;
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public static boolean renameDownloaded(int cacheType, int id) {
		String cachePath = buildPath(cacheType, id);
		// Three cases: an entry already under the relative path returns true; with no entry under
		// the full URL either, the image is downloaded from that URL into the relative-path entry;
		// otherwise the full-URL entry's file is renamed to the relative-path name and the rename
		// result is returned.
		if (!AppUtils.hasCachedImage(cachePath)) {
			String cacheFullPath = buildFullPath(cacheType, id);
			if (!AppUtils.hasCachedImage(cacheFullPath)) {
				return saveStream(cacheFullPath, cachePath);
			} 
			File directory = new File(AppUtils.getImagePath(String
					.valueOf(AppUtils.md5Hex(cacheFullPath))));
			return directory.renameTo(new File(AppUtils.getImagePath(String
					.valueOf(AppUtils.md5Hex(cachePath)))));
		}
		return true;
	}
	
	public static boolean downloadFile(String path, String key) {
		long contentLength = 0;
		AndroidHttpClient client = null;

		client = AndroidHttpClient.newInstance("Android");

		HttpGet getRequest = new HttpGet(path);
		try {
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return false;
			}
			HttpEntity getResponseEntity = getResponse.getEntity();
			contentLength = getResponseEntity.getContentLength();
			// A non-positive length also covers responses of unknown length, which HttpEntity
			// reports as negative, so those return false.
			if (contentLength <= 0) {
				return false;
			}
			InputStream is = getResponseEntity.getContent();
			if (AppUtils.isExternalStorageMounted() && is != null) {
				String cachedPath = AppUtils.getImagePath(AppUtils.md5Hex(key));
				File file = new File(cachedPath);
				if (file.exists()) {
					file.delete();
				}
				AppUtils.writeFile(cachedPath, is);
				return true;
			}
		} catch (Exception e) {
			// Any failure aborts the request and returns false; finally closes the client on every
			// path.
			getRequest.abort();
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return false;
	}
	public static boolean fetchToCache(int cacheType, int id) {
		String cachePath = buildPath(cacheType, id);
		// Unlike renameDownloaded this always downloads, replacing any existing entry.
		return saveStream(buildFullPath(cacheType, id), cachePath);
	}

	private static boolean saveStream(String path, String key) {
		InputStream inputStream = AppUtils.openUrlStream(path);
		if (AppUtils.isExternalStorageMounted() && inputStream != null) {
			try {
				String cachedPath = AppUtils.getImagePath(AppUtils.md5Hex(key));
				File file = new File(cachedPath);
				if (file.exists()) {
					file.delete();
				}
				AppUtils.writeFile(cachedPath, inputStream);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static String buildPath(int cacheType, int cacheId) {
		String ret = null;
		StringBuffer buffer = new StringBuffer();
		// Unknown types give null, which loadBitmap and buildFullPath turn into null results; e.g.
		// type 2 id -5 gives object/-5.bin, type 2 id 7 gives object/7.png and type 15 id 3 gives
		// mapicon/3.0.png.
		switch (cacheType) {
		case 2:
			if (cacheId < 0) {
				ret = buffer.append("object/").append(cacheId).append(".bin")
						.toString();
			} else {
				ret = buffer.append("object/").append(cacheId).append(".png")
						.toString();
			}
			break;
		case 3:
			ret = buffer.append("thumb/").append(cacheId).append(".png")
					.toString();
			break;
		case 1:
			ret = buffer.append("map/").append(cacheId).append(".png")
					.toString();
			break;
		case 7:
			ret = buffer.append("character1/").append(cacheId).append(".png")
					.toString();
			break;
		case 8:
			ret = buffer.append("ammo/").append(cacheId).append(".png")
					.toString();
			break;
		case 9:
			ret = buffer.append("boost/").append(cacheId).append(".png")
					.toString();
			break;
		case 10:
			ret = buffer.append("demo/").append(cacheId).append(".png")
					.toString();
			break;
		case 11:
			ret = buffer.append("shop/").append(cacheId).append(".png")
					.toString();
			break;
		case 12:
			ret = buffer.append("cardpayment/").append(cacheId).append(".png")
					.toString();
			break;
		case 13:
			ret = buffer.append("text1/").append(cacheId).append(".txt")
					.toString();
			break;
		case 14:
			ret = buffer.append("boss/").append(cacheId).append(".png")
					.toString();
			break;
		case 15:
			ret = buffer.append("mapicon/").append(cacheId).append(".0.png")
					.toString();
			break;
		case 16:
			ret = buffer.append("mapicon/").append(cacheId).append(".1.png")
					.toString();
			break;
		}
		return ret;
	}

	private static String buildFullPath(int cacheType, int cacheId) {
		String relativePath = buildPath(cacheType, cacheId);
		if (!TextUtils.isEmpty(relativePath)) {
		return AppUtils.getMapSource() + relativePath;
		}
		return null;
	}

	public final void request(String path, String key, ImageLoadCallback l, int id) {
		// Only one callback is held: a later request replaces it for loads still queued, so each
		// completion goes to whichever callback is current.
		listener = l;
		loader.enqueue(path, key, forwarder, id);
	}

	public final void release() {
		// Clearing the callback makes ListenerForwarder drop completions that arrive after
		// release.
		loader.stop();
		listener = null;
	}
}
