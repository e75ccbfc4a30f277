package vn.me.magestrike.model;

/** One setting with a label, a range and an enabled flag. */
public final class Setting {
    public String label;
    /**
     * min and max both start at zero until they are set.
     */
    public int min;
    public int max;
    public boolean enabled;
}
