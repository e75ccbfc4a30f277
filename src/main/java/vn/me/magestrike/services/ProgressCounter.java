package vn.me.magestrike.services;

/** A stored version row: row id, item type, item id and version count; ordered by type, then item id. */
public final class ProgressCounter implements Comparable {
    public int rowId;
    public int type;
    public int itemId;
    public int count;

    public ProgressCounter() {
    }

    public ProgressCounter(int rowId, int type, int itemId, int count) {
        this.rowId = rowId;
        this.type = type;
        this.itemId = itemId;
        this.count = count;
    }

    @Override
    public final int compareTo(Object other) {
        ProgressCounter o = (ProgressCounter) other;
        return type != o.type ? type - o.type : itemId - o.itemId;
    }
}
