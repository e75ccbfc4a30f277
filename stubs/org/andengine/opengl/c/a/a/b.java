// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions sized from the image bounds; renders nothing.
package org.andengine.opengl.c.a.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class b {
	private static String assetBasePath = "";

	/** reset */
	public static void a() {
		assetBasePath = "";
	}

	/** setAssetBasePath */
	public static void a(String path) {
		assetBasePath = path;
	}

	/** createFromAsset at (x, 0) */
	public static org.andengine.opengl.c.c.b a(a_2 atlas, Context context, String path, int x) {
		return a(atlas, context.getAssets(), path, x);
	}

	public static org.andengine.opengl.c.c.b a(a_2 atlas, AssetManager assets, String path, int x) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = assets.open(assetBasePath + path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException ex) {
			// As the engine's asset source: logged, and the region has no size.
			Log.e("AndEngine", "Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + assetBasePath + path, ex);
			options.outWidth = options.outHeight = 0;
		}
		return new org.andengine.opengl.c.c.d(atlas, x, 0, options.outWidth, options.outHeight);
	}

	/** createFromSource at (x, 0) */
	public static org.andengine.opengl.c.c.b a(a_2 atlas, org.andengine.opengl.c.a.a.a.b source, int x) {
		return new org.andengine.opengl.c.c.d(atlas, x, 0, source.c(), source.d());
	}
}
