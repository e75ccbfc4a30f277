/*
 * Builds one piece of destructible terrain. The constructor loads its image and loads a collision
 * mask from a cached file into the shared shadow, then resizes the image down to power-of-two
 * sides and makes a sprite from it. blendAt later maps a world point into that resized image,
 * composites a damage bitmap there and re-uploads it. ratio converts world offsets to image
 * pixels, and scale converts image pixels to texture pixels. Both must stay consistent with posX
 * and posY for hits to land in the right place.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.motion.BitArrays;
import vn.me.magestrike.motion.BitmapMasks;
import vn.me.magestrike.motion.Shadow;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.util.AppUtils;

public final class PlanObject extends GameObject
{
	public int width;
	public int height;
	public int texWidth;
	public int texHeight;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;

	private Bitmap bitmap;
	/**
	 * Created empty with each object; the constructor adds the tile made for this plan id.
	 */
	private HashMap textureCache = new HashMap();
	private int planId;
	public int posX;
	public int posY;
	private boolean loaded = false;
	public float ratioX = 1.0f;
	public float ratioY = 1.0f;
	private TextureSprite sprite;
	public int rawWidth;
	public int rawHeight;

	public PlanObject(TextureManager paramTextureManager, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		String str1 = "addPlan(" + paramInt2 + "," + paramInt3 + "," + paramInt4 + ")";
		// -9999 marks "no plan id" and suppresses the mask loading below.
		this.planId = -9999;
		ImageCache.getInstance();
		this.bitmap = ImageCache.loadBitmap(2, paramInt1, true);
		int i;
		if (this.bitmap == null) {
			// Missing image: an 8×8 bitmap keeps the width, height and texture code below working.
			this.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		}
		this.width = this.bitmap.getWidth();
		this.height = this.bitmap.getHeight();

		// Rounds each side down to a power of two, e.g. 300 becomes 256, then 256 stays 256.
		this.texWidth = AppUtils.roundDownToPowerOfTwo(this.width);
		this.texHeight = AppUtils.roundDownToPowerOfTwo(this.height);

		this.planId = paramInt2;
		this.posX = paramInt3;
		this.posY = paramInt4;
		if ((this.planId != -9999) && (!this.loaded)) {
			this.loaded = true;
			int resourceId = this.planId;

			CacheEntry localCacheEntry = (CacheEntry)this.textureCache.get(resourceId);
			i = -1;

			if (localCacheEntry != null) {
				i = localCacheEntry.textureId;
			}
			// A cached tile index is reused; otherwise a tile is read from disk and registered.
			if (i >= 0) {
				this.globals.shadow.addSprite(i, Vector2.PositionFactory.obtain(this.posX, this.posY), Vector2.VelocityFactory.obtain(this.width / 2, this.height / 2));
			}
			else
			{
				ImageCache.getInstance();
				// The mask file is named by the MD5 hex of the image's cache path.
				String str2 = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(2, resourceId))));

				byte[] bytes = null;
				// cached mask file: two ints for the size, then the bytes
				try {
					FileInputStream fileInput;
					DataInputStream dataInput;
					File mapFile = new File(str2);
					if(mapFile.exists()){
						fileInput = new FileInputStream(mapFile);
						dataInput = new DataInputStream(fileInput);
						try {
							rawWidth = dataInput.readInt();
							rawHeight = dataInput.readInt();
							// Allocates a bit array for rawWidth × rawHeight cells, then fills it
							// from the rest of the stream.
							bytes = BitArrays.newBitArray(rawWidth * rawHeight);
							dataInput.read(bytes);
						} finally {
							dataInput.close();
							fileInput.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// When the file is absent, bytes stays null and rawWidth and rawHeight keep their
				// previous values.
				i = Shadow.addTile(bytes, this.rawWidth, this.rawHeight);
				this.globals.shadow.addSprite(i, Vector2.PositionFactory.obtain(this.posX, this.posY), Vector2.VelocityFactory.obtain(this.rawWidth / 2, this.rawHeight / 2));

				this.textureCache.put(resourceId, 
						new CacheEntry(this, resourceId, i));
			}
		}

		// Only images whose sides are not already powers of two are resampled. E.g. a 300-pixel
		// width gives scaleX = 256 / 300 ≈ 0.853.
		if ((this.width != this.texWidth) || (this.height != this.texHeight)) {
			this.scaleX = ((float) this.texWidth / this.width);
			this.scaleY = ((float) this.texHeight / this.height);
			Bitmap oldBitmap = this.bitmap;
			this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.texWidth, this.texHeight, true);
			// The original bitmap is recycled once the scaled copy exists, so only this.bitmap
			// stays live.
			oldBitmap.recycle();
		}
		StaticBitmapSource bitmapHolder = new StaticBitmapSource(bitmap);
		String str3 = "unit map co idresources:" + paramInt1;

		Texture localobject = paramTextureManager.loadTexture(bitmapHolder, false);
		
		// The sprite is sized by the mask dimensions, and ratio maps mask units to image pixels.
		// E.g. width 600 over rawWidth 300 gives 2.
		this.sprite = new TextureSprite(localobject, this.rawWidth, this.rawHeight);
		this.ratioX = ((float) this.width / this.rawWidth);
		this.ratioY = ((float) this.height / this.rawHeight);
	}

	/**
	 * Moves the point into the plan's local frame, then into image pixels via ratio and texture
	 * pixels via scale. y is flipped from the bottom using texHeight, and the damage bitmap is
	 * centred there. E.g. posX 100, x 164, ratioX 2, scaleX 0.5 and a 32-wide collBit give i = 64
	 * - 16 = 48.
	 */
	public final void blendAt(Bitmap collBit, Bitmap damageBit, int paramInt1, int paramInt2) { 
		paramInt1 -= this.posX;
		paramInt2 -= this.posY;

		paramInt1 = (int)(paramInt1 * this.ratioX);
		paramInt2 = (int)(paramInt2 * this.ratioY);

		int i = -collBit.getWidth() / 2 + (int)(paramInt1 * this.scaleX);
		int j = -collBit.getHeight() / 2 + this.texHeight - (int)(paramInt2 * this.scaleY);

		BitmapMasks.compositeBitmaps(collBit, this.bitmap, damageBit, i, j);
		
		// Pushes the modified bitmap back into the sprite so the damage shows.
		sprite.setBitmap(this.bitmap,false);
	}

	/**
	 * After this call bitmap and textureCache are null, so blendAt and a new cache lookup can no
	 * longer be used.
	 */
	public final void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (this.textureCache != null) {
			this.textureCache.clear();
			this.textureCache = null;
		}

	}

	@Override
	public final void update(float paramFloat, GameObject gameObject)
	{
		// Draws the terrain at its plan position on layer 3, below the aim arrow.
		this.globals.renderer.draw(this.sprite, Vector2.PositionFactory.obtain(this.posX, this.posY), 3, true);
	}

	@Override
	public final void update() { }
}
