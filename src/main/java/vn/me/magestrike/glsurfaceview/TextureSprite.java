/*
 * Draws a textured rectangle in window coordinates with the draw-texture extension, using its own
 * crop rectangle and optional colour and blend settings. A bitmap given to setBitmap is uploaded
 * on the next draw into the sprite's texture, whose size then becomes the bitmap's. Each draw sets
 * colour and blend only when enabled and afterwards resets them to what beginDraw sets, so
 * settings don't carry over to the next sprite. beginDraw and restoreState must be paired around a
 * batch, as they push and pop the projection and modelview matrices.
 */
package vn.me.magestrike.glsurfaceview;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import vn.me.magestrike.battle.AnimatedEffect;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.util.AppUtils;

public class TextureSprite extends RenderNode {
	private Texture texture;
	private float width;
	private float height;
	private float red;
	private float green;
	private float blue;
	private float alpha;
	private boolean tintEnabled;
	private boolean blendEnabled;
	private int blendSrc;
	private int blendDst;
	private int[] crop;
	private int clipWidth;
	private int clipHeight;
	private boolean colorEnabled;
	private boolean recycleBitmap;
	private boolean bitmapDirty;
	private Bitmap bitmap;

	public TextureSprite(Texture texture, float width,
			float height) {
		tintEnabled = false;
		blendEnabled = false;
		blendSrc = 1;
		blendDst = 771;
		this.texture = texture;
		this.width = width;
		this.height = height;
		this.crop = new int[4];
		this.clipWidth = 0;
		this.clipHeight = 0;
		this.colorEnabled = false;
		this.red = 1.0F;
		this.green = 1.0F;
		this.blue = 1.0F;
		this.alpha = 1.0F;
		setCrop(0, 0, 1, 1);
		this.bitmapDirty = false;
		this.recycleBitmap = false;
	}

	private void setCrop(int x, int y, int cropWidth,
			int cropHeight) {
		this.crop[0] = x;
		this.crop[1] = y;
		this.crop[2] = cropWidth;
		// Height is stored negated, the same form draw builds for a freshly uploaded bitmap: y
		// equal to its height and height equal to minus that.
		this.crop[3] = (-cropHeight);
	}

	public final float getWidth() {
		return width;
	}

	public final void setWidth(float width) {
		this.width = width;
	}

	public final float getHeight() {
		return height;
	}

	public final void setHeight(float height) {
		this.height = height;
	}

	public final void setColor(int r, int g, int b,
			int a) {
		// 0.003921569 maps 0..255 onto 0..1, e.g. 128 gives about 0.502.
		this.red = (r * 0.003921569F);
		this.green = (g * 0.003921569F);
		this.blue = (b * 0.003921569F);
		this.alpha = (a * 0.003921569F);
		this.colorEnabled = true;
	}

	public final void setColorF(float r, float g,
			float b, float a) {
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
		this.colorEnabled = true;
	}

	public final void setAlpha(float alpha) {
		this.alpha = alpha;
		this.colorEnabled = true;
	}

	public final void setCropRect(float left, float top,
			float right, float bottom) {
		// For a 256x128 texture with left 0, top 0, right 0.5 and bottom 0.5 the crop is x 0, y
		// 64, width 128, stored height -64; the current texture size is used, which a pending
		// bitmap upload will change.
		setCrop((int) (left * this.texture.width),
				(int) (bottom * this.texture.height),
				(int) (this.texture.width * (right - left)),
				(int) (this.texture.height * (bottom - top)));
	}

	@Override
	public final Texture getTexture() {
		return texture;
	}

	public final void setBitmap(Bitmap source, boolean recycleSource) {
		// With defaultLevel other than 1 the bitmap shrinks by integer division, e.g. 200x100 at
		// level 2 gives 100x50, and the result is always recycled after upload; the source is
		// recycled at once only if asked.
		if ((Layout.defaultLevel != 1) && (source != null)) {
			this.bitmap = AppUtils.resizeBitmap(source,
					source.getWidth() / Layout.defaultLevel,
					source.getHeight() / Layout.defaultLevel);
			if (recycleSource)
				source.recycle();
			this.recycleBitmap = true;
		} else {
			this.bitmap = source;
			this.recycleBitmap = recycleSource;
		}
		this.bitmapDirty = true;
	}

	public final void setTexture(Texture texture) {
		this.texture = texture;
	}

	public final void disableTint() {
		this.tintEnabled = false;
	}

	public final void disableBlend() {
		this.blendEnabled = false;
	}

	public final void setBlendDst(int dst) {
		this.blendEnabled = true;
		this.blendSrc = 1;
		this.blendDst = dst;
	}

	@Override
	public final void draw(float x, float y,
			float scaleX, float scaleY) {
		Texture tex = this.texture;
		if (tex != null) {
			GL10 gl = GLHelper.getGL();
			GL11 gl11;
			// The pending upload deletes the texture's id, then re-specifies the image under that
			// same id with filtering, clamping and a crop covering the whole bitmap, and
			// afterwards drops the bitmap reference.
			if (this.bitmapDirty) {
				gl.glDeleteTextures(1, new int[] { this.texture.textureId }, 0);
				if (this.bitmap != null) {
					gl.glBindTexture(3553, this.texture.textureId);
					gl.glTexParameterf(3553, 10241, 9728.0F);
					gl.glTexParameterf(3553, 10240, 9729.0F);
					gl.glTexParameterf(3553, 10242, 33071.0F);
					gl.glTexParameterf(3553, 10243, 33071.0F);
					gl.glTexEnvf(8960, 8704, 8448.0F);
					GLUtils.texImage2D(3553, 0, this.bitmap, 0);
					gl11 = (GL11) gl;
					int[] cropRect = { 0, this.bitmap.getHeight(),
							this.bitmap.getWidth(), -this.bitmap.getHeight() };
					gl11.glTexParameteriv(3553, 35741, cropRect, 0);
					this.texture.width = this.bitmap.getWidth();
					this.texture.height = this.bitmap.getHeight();
					if (this.recycleBitmap)
						this.bitmap.recycle();
					this.bitmap = null;
					this.bitmapDirty = false;
				}
			}
			if (gl != null) {
				// Resource-backed textures not yet loaded are loaded here on first draw through
				// the global texture manager.
				if ((tex.resourceId != -1) && (!tex.loaded)) {
					GameObject.globals.textureManager.loadTexture(
							GameObject.globals.screenConfig.context, gl, tex);
				}
				assert tex.loaded;

				float alphaValue = this.alpha;
				float drawWidth = this.width;
				float drawHeight = this.height;
				float clipW = this.clipWidth;
				float clipH = this.clipHeight;
				// skip drawing when outside the clip area, invisible or not loaded
				boolean culled;
				if (clipW > 0.0F)
					if (((x + drawWidth < 0.0F)
							|| (x > clipW)
							|| (y + drawHeight < 0.0F)
							|| (y > clipH)
							|| (alphaValue == 0.0F) || (!tex.loaded)))
						culled = true;
					else
						culled = false;
				else
					culled = false;

				if (!culled) {
					GLHelper.bindTexture(tex.textureId);
					GLHelper.setCropRect(this.crop);
					// Without tint the colour is premultiplied by alpha, e.g. red 1 at alpha 0.5
					// sets (0.5, green*0.5, blue*0.5, 0.5).
					if (this.colorEnabled)
						if (!this.tintEnabled)
							gl.glColor4f(this.red * this.alpha,
									this.green * this.alpha, this.blue
											* this.alpha, this.alpha);
						else
							gl.glColor4f(this.red, this.green,
									this.blue, this.alpha);
					if (this.blendEnabled)
						gl.glBlendFunc(this.blendSrc, this.blendDst);
				} else {
					return;
				}
				((GL11Ext) gl).glDrawTexfOES(x * scaleX, y
						* scaleY, getRotation(), drawWidth * scaleX, drawHeight
						* scaleY);

				// Resets to opaque white and to beginDraw's blend function, so the next sprite
				// starts from the batch defaults.
				if (this.colorEnabled)
					gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
				if (this.blendEnabled)
					gl.glBlendFunc(1, 771);
			}
		}
	}

	public final void setFrame(AnimatedEffect effect) {
		// Crop width and height are integer shares of the texture, e.g. 512 wide with 4 frames
		// gives 128; x and y scale the texture size by the effect's progress values.
		setCrop(
				(int) (effect.getFrameProgress() * this.texture.width),
				(int) (effect.getCycleProgress() * this.texture.height),
				this.texture.width / effect.getFrameCount(),
				this.texture.height / effect.getRepeatCount());
	}

	public static void beginDraw(GL10 gl, float viewWidth,
			float viewHeight) {
		gl.glShadeModel(7424);

		gl.glEnable(3042);
		gl.glBlendFunc(1, 771);
		gl.glColor4x(65536, 65536, 65536, 65536);

		gl.glMatrixMode(5889);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// One unit per view pixel, with the origin at the bottom-left and y pointing up.
		gl.glOrthof(0.0F, viewWidth, 0.0F, viewHeight, 0.0F, 1.0F);
		gl.glMatrixMode(5888);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		gl.glEnable(3553);
	}

	public static void restoreState(GL10 gl) {
		// Pops the two matrices beginDraw pushed; calling it without a prior beginDraw pops one
		// too many from each stack.
		gl.glDisable(3042);
		gl.glMatrixMode(5889);
		gl.glPopMatrix();
		gl.glMatrixMode(5888);
		gl.glPopMatrix();
	}
}
