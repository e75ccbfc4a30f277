package vn.me.magestrike.model;

/** Mutable counter. */
public final class Counter {
    /**
     * Starts at zero and is changed in place through this field.
     */
    public int value;
}
