/*
 * Groups seven chunks under one pack, with maximum sizes and a pack name that every instance
 * shares.
 */
package vn.me.magestrike.model;

/** Holds seven chunks; {@link #countFrames()} sums the lengths of their data arrays. */
public final class Pack {
    public static int maxWidth = 128;
    public static int maxHeight = 128;
    public static String packName;

    public Chunk body;
    public Chunk head;
    public Chunk legs;
    public Chunk back;
    public Chunk hands;
    public Chunk feet;
    public Chunk tail;
    public int total;

    /**
     * Null chunks and chunks without data add nothing, so a pack with only head data of length 3
     * and body data of length 5 returns 8; total is left untouched.
     */
    public final int countFrames() {
        int count = 0;
        if (head  != null && head.data  != null) count += head.data.length;
        if (body  != null && body.data  != null) count += body.data.length;
        if (legs  != null && legs.data  != null) count += legs.data.length;
        if (hands != null && hands.data != null) count += hands.data.length;
        if (feet  != null && feet.data  != null) count += feet.data.length;
        if (back  != null && back.data  != null) count += back.data.length;
        if (tail  != null && tail.data  != null) count += tail.data.length;
        return count;
    }
}
