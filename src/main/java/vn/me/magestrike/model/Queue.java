package vn.me.magestrike.model;

import java.util.ArrayList;
import java.util.Collections;

/** A list of items that can be sorted by their order. */
public final class Queue {
    public int capacity;
    public byte kind;
    public ArrayList items;

    /**
     * Sorts items in place by ascending order and leaves a null list alone.
     */
    public final void sort() {
        if (items != null) {
            OrderComparator cmp = new OrderComparator(this);
            Collections.sort(items, cmp);
        }
    }
}
