package vn.me.magestrike.model;

/** Map position with a layer index. */
public final class Position {
    public int x;
    public int y;
    /**
     * layer is a byte, so it holds values from -128 to 127.
     */
    public byte layer;
}
