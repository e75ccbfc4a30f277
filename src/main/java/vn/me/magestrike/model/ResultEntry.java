package vn.me.magestrike.model;

/** One player's line of a round result; a score of -1 marks the player absent. */
public final class ResultEntry {
    public int userId;
    public byte status;
    public int score;
    public boolean absent;
}
