package vn.me.magestrike.model;

/** One player's match result: gains, awards ({type, count} pairs) and a level-up flag. */
public final class Grid {
    public int gems;
    public int exp;
    public int gold;
    public int[][] awards;
    /**
     * levelUp starts false, and awards and player start null.
     */
    public boolean levelUp = false;
    public PlayerData player;
}
