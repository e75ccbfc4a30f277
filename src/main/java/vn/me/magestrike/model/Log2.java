package vn.me.magestrike.model;

import java.util.ArrayList;

/** A typed entry with a start and end time and a list of lines. */
public final class Log2 {
    public byte type;
    public String text;
    public long start;
    public long end;
    /**
     * lines starts null and must be created before use.
     */
    public ArrayList lines;
    public int id;
    public int level;
}
