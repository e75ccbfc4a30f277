package vn.me.magestrike.model;

/** A title, a count and a summary. */
public final class Tuple {
    public String title;
    public int count;
    public String summary;

    /**
     * Stores all three values as given, with no checks.
     */
    public Tuple(String title, int count, String summary) {
        this.title = title;
        this.count = count;
        this.summary = summary;
    }
}
