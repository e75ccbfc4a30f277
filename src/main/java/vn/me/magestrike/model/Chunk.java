package vn.me.magestrike.model;

/** A named run of frame data with an index array. */
public final class Chunk {
    /**
     * Pack.countFrames sums the length of this array.
     */
    public int[] data;
    public int[] index;
    public int offset;
    public String name;
}
