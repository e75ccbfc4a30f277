/*
 * Holds mutable global layout, sound, font and debug settings as static fields.
 */
package vn.me.magestrike.config;

public final class Layout {
    public static boolean debugMode;

    public static float buttonWidth = 200.0f;
    public static float buttonHeight = 50.0f;
    /**
     * Computed once at class load from the initial button width: sqrt(600 × 200) ≈ 346.41. Later
     * changes to buttonWidth leave it unchanged.
     */
    public static float diagonal = (float) Math.sqrt(600.0f * Layout.buttonWidth);
    public static int defaultLevel = 1;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static int fontSize = 12;
    public static int spacing = 6;
}
