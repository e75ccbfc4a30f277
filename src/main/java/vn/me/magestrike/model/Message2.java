package vn.me.magestrike.model;

/** A message with sender, body, read state and time. */
public final class Message2 {
    public String sender;
    public String body;
    /**
     * read starts false, so a new message is unread.
     */
    public boolean read;
    public int time;
}
