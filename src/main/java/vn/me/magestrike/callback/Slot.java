/*
 * Mutable holder of four public fields, with no behaviour.
 */
package vn.me.magestrike.callback;

public final class Slot {
    public int priority;
    public int count;
    public Object payload;
    public int flags;
}
