package vn.me.magestrike.model;

/** Start/end coordinates, a step count and a selected index (-1 when none). */
public final class Selection {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int steps;
    /**
     * index stays -1 until setIndex stores a selection.
     */
    public int index = -1;
    public final int getIndex() { return index; }
    public final void setIndex(int v) { index = v; }
}
