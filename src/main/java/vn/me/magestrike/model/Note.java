/*
 * Holds one note. setTimestamp keeps the formatted dateText in step with timestamp, copyFrom
 * overwrites every field from another note, and compareTo orders notes newest first.
 */
package vn.me.magestrike.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Note record; sorts newest first by timestamp. */
public final class Note implements Comparable {
    public int id;
    public int author;
    public int priority;
    public String title;
    public String body;
    public String tag;
    public boolean pinned;
    public long timestamp;
    public String dateText;
    public int version;

    private static final SimpleDateFormat dateFormat =
        new SimpleDateFormat("yyyy/MM/dd HH:mm");

    /**
     * Assigning timestamp directly leaves dateText stale, so set the time through this method.
     */
    public final void setTimestamp(long value) {
        this.timestamp = value;
        this.dateText = dateFormat.format(new Date(value));
    }

    public final void copyFrom(Note other) {
        this.id = other.id;
        this.author = other.author;
        this.priority = other.priority;
        this.title = other.title;
        this.body = other.body;
        this.tag = other.tag;
        this.pinned = other.pinned;
        this.timestamp = other.timestamp;
        this.dateText = other.dateText;
        this.version = other.version;
    }

    @Override
    public final int compareTo(Object other) {
        // Takes the sign of other minus this: this at 200 and other at 100 gives -1, so the newer
        // note sorts first.
        return Long.signum(((Note) other).timestamp - this.timestamp);
    }
}
