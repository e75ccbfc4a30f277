/*
 * Holds one chat line, built either from sender and text alone or with an id and time too;
 * formatDate renders the stored milliseconds.
 */
package vn.me.magestrike.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A chat line: sender id (channelId) and name, text, and time (0 when unknown). */
public final class ChatMessage {
    public int id;
    public int channelId;
    public String senderName;
    public String content;
    public long date;

    public ChatMessage(int channelId, String senderName, String content) {
        this.channelId = channelId;
        this.senderName = senderName;
        this.content = content;
    }

    public ChatMessage(int id, int channelId, String senderName, String content, long date) {
        this(channelId, senderName, content);
        this.id = id;
        this.date = date;
    }

    /**
     * A new formatter is built on each call, in the default time zone, so a date of 0 prints the
     * epoch instant rather than a blank.
     */
    public final String formatDate() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(date));
    }
}
