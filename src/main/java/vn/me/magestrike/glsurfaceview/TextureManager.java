package vn.me.magestrike.glsurfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import vn.me.magestrike.battle.BitmapSource;

/**
 * Every texture of the battle. Loading only records it; the bitmaps go to GL on the GL thread
 * (loadAll, or loadTexture(Context, GL10, Texture) for one drawable).
 */
public final class TextureManager {
    private final HashMap<Integer, Texture> shared = new HashMap<Integer, Texture>();
    private final ArrayList<Texture> textures = new ArrayList<Texture>();

    private synchronized Texture add(int resourceId, BitmapSource source, boolean recycle) {
        Texture texture = new Texture();
        texture.resourceId = resourceId;
        texture.source = source;
        texture.recycle = recycle;
        textures.add(texture);
        return texture;
    }

    /** One texture per drawable, shared by every caller. */
    public final synchronized Texture loadTexture(int resourceId) {
        Texture texture = shared.get(resourceId);
        if (texture == null) {
            texture = add(resourceId, null, false);
            shared.put(resourceId, texture);
        }
        return texture;
    }

    /** A texture of its own, for sprites that later replace its bitmap. */
    public final Texture loadTextureCopy(int resourceId) {
        return add(resourceId, null, false);
    }

    /** recycle: the bitmap the source gives is recycled once uploaded. */
    public final Texture loadTexture(BitmapSource source, boolean recycle) {
        return add(-1, source, recycle);
    }

    /** GL thread: uploads one texture, from its drawable or its source. */
    public final void loadTexture(Context context, GL10 gl, Texture texture) {
        Bitmap bitmap = texture.source != null ? texture.source.getBitmap()
                : BitmapFactory.decodeResource(context.getResources(), texture.resourceId);
        int[] id = new int[1];
        gl.glGenTextures(1, id, 0);
        texture.textureId = id[0];
        texture.loaded = true;
        if (bitmap == null) return;
        gl.glBindTexture(3553, texture.textureId);
        gl.glTexParameterf(3553, 10241, 9729.0F);
        gl.glTexParameterf(3553, 10240, 9729.0F);
        gl.glTexParameterf(3553, 10242, 33071.0F);
        gl.glTexParameterf(3553, 10243, 33071.0F);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        texture.width = bitmap.getWidth();
        texture.height = bitmap.getHeight();
        if (texture.source == null || texture.recycle) {
            bitmap.recycle();
        }
    }

    /** GL thread: uploads every texture not yet loaded. */
    public final synchronized void loadAll(Context context, GL10 gl) {
        GLHelper.setGL(gl);
        for (int i = 0; i < textures.size(); i++) {
            if (!textures.get(i).loaded) {
                loadTexture(context, gl, textures.get(i));
            }
        }
    }

    /** GL thread: deletes every uploaded texture. */
    public final synchronized void deleteAll(GL10 gl) {
        for (int i = 0; i < textures.size(); i++) {
            Texture texture = textures.get(i);
            if (texture.loaded) {
                gl.glDeleteTextures(1, new int[] { texture.textureId }, 0);
            }
        }
        invalidateAll();
    }

    /** The GL context is gone: every texture must be uploaded again. */
    public final synchronized void invalidateAll() {
        for (int i = 0; i < textures.size(); i++) {
            textures.get(i).loaded = false;
        }
    }

    public final synchronized void releaseAll() {
        textures.clear();
        shared.clear();
    }
}
