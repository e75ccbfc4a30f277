package vn.me.magestrike.model;

/** Cell grid with a dirty flag and its map. */
public final class Grid {
    public int rows;
    public int cols;
    public int tileSize;
    public int[][] cells;
    /**
     * dirty starts false, and cells and map start null.
     */
    public boolean dirty = false;
    public PlayerData map;
}
