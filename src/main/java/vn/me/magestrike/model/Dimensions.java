package vn.me.magestrike.model;

/** A width and a height. */
public final class Dimensions {
    /**
     * Both values start at zero until they are assigned.
     */
    public int width;
    public int height;
}
