package vn.me.magestrike.model;

/** An int value paired with a string key. */
public final class Keyed {
    public int value;
    public String key;

    /**
     * The arguments come value first and key second, in field order.
     */
    public Keyed(int value, String key) {
        this.key = key;
        this.value = value;
    }
}
