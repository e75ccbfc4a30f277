package vn.me.magestrike.model;

import java.util.ArrayList;

/** Saved values with a list of entries and a save time. */
public final class SaveData {
    public int version;
    public byte flag;
    public int slot;
    public int count;
    /**
     * entries starts empty, and the other fields start at zero.
     */
    public ArrayList entries = new ArrayList();
    public long savedAt;
    public int size;
}
