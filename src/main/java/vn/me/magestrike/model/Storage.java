package vn.me.magestrike.model;

import java.util.ArrayList;

/** A mode and a list of records, plus three shared lists. */
public final class Storage {
    public byte mode;
    public ArrayList records = new ArrayList();

    /**
     * These static lists are shared by every Storage, while records belongs to one instance.
     */
    public static ArrayList pool    = new ArrayList();
    public static ArrayList queue   = new ArrayList();
    public static ArrayList history = new ArrayList();
}
