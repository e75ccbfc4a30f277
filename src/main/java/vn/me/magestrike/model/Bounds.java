/*
 * Rectangle held as its left and top edges plus width and height.
 */
package vn.me.magestrike.model;

/** A rectangle. */
public final class Bounds {
    public int left;
    public int top;
    public int width;
    public int height;
}
