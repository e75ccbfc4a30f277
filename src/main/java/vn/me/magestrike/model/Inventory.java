package vn.me.magestrike.model;

import java.util.ArrayList;

/** A list of items. */
public final class Inventory {
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList items = new ArrayList();
}
