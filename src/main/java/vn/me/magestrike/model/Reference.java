package vn.me.magestrike.model;

/** A label with a target item, a resolved flag and an id. */
public final class Reference {
    public String label;
    public Item target;
    /**
     * resolved starts false and target starts null until they are set.
     */
    public boolean resolved;
    public int id;
}
