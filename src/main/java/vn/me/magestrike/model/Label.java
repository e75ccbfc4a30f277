package vn.me.magestrike.model;

/** A text with two int values. */
public final class Label {
    /**
     * x and y are plain ints that start at zero.
     */
    public int x;
    public String text;
    public int y;
}
