/*
 * Holds the screen pixel size, the 800x480 design size that GameEngine sets, scale factors, and
 * the view extents that Camera.resetView writes; a single instance is shared through globals.
 */
package vn.me.magestrike.core;

import android.content.Context;

public final class ScreenConfig
extends GameObject {
    public int screenWidth;
    public int screenHeight;
    public Context context;
    public int designWidth;
    public int designHeight;
    public float scaleX;
    public float scaleY;
    public float viewScaleX;
    public float viewScaleY;
    public float viewWidth;
    public float viewHeight;
    public boolean active;
    public boolean ready;
    /** Projectiles draw their trail (TowerManager); off by default. */
    public boolean trailEnabled;

    @Override
	public final void update() {
    }
}
