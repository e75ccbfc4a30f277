package vn.me.magestrike.model;

/** One line of a text block. */
public final class Line {
    /**
     * TextBlock.countChars reads the length of this array.
     */
    public String[] words;
    public int index;
    public String note;
    public String key;
}
