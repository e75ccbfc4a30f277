package vn.me.magestrike.model;

/** A pair of ints. */
public final class Point2 {
    /**
     * Both coordinates start at zero until they are assigned.
     */
    public int x;
    public int y;
}
