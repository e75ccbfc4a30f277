package vn.me.magestrike.glsurfaceview;

import vn.me.magestrike.battle.BitmapSource;

/**
 * A GL texture made from a drawable (resourceId) or from a BitmapSource. width and height are set
 * when it is uploaded.
 */
public final class Texture {
    public int width;
    public int height;
    public int textureId;
    public int resourceId = -1;
    public boolean loaded;
    BitmapSource source;
    boolean recycle;
}
