package vn.me.magestrike.model;

/** A friend or chat request's answer: the other player's id and name, success, and the server's text. */
public final class FriendResult {
    public int userId;
    public String name;
    public boolean success;
    public String message;
}
