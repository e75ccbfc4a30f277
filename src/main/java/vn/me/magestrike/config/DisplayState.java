/*
 * Global mutable screen size, scale factors and fullscreen flag, shared through static fields.
 */
package vn.me.magestrike.config;

public final class DisplayState {
    public static int screenWidth;
    public static int screenHeight;
    public static float scaleX;
    public static float scaleY;
    public static boolean fullscreen;
}
