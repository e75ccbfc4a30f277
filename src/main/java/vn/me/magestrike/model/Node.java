package vn.me.magestrike.model;

/** A node with range values, a leaf flag, a child item and a key. */
public final class Node {
    public int left;
    public int right;
    public int depth;
    public boolean leaf;
    /**
     * child starts null, whatever the leaf flag says.
     */
    public Item child;
    public String key;
}
