package vn.me.magestrike.model;

/** Sort key ordered ascending by priority, then by id. */
public final class SortKey implements java.lang.Comparable {
    public int id;
    public int priority;
    public String label;

    @Override
    public final int compareTo(Object other) {
        SortKey o = (SortKey) other;
        // Lower priority sorts first, and equal priorities fall back to ascending id.
        return priority != o.priority ? priority - o.priority : id - o.id;
    }
}
