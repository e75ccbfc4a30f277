/*
 * Holds two global int dimensions, width and height, both starting at zero.
 */
package vn.me.magestrike.inventory;

public final class Limits {
    public static int width = 0;

    public static int height;
}
