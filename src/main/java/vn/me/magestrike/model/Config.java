package vn.me.magestrike.model;

/** Four int settings and two mode constants. */
public final class Config {
    public int width;
    public int height;
    public int volume;
    public int speed;
    /**
     * Shared mode values, where modeOn is 0 and modeOff is 1.
     */
    public static int modeOn  = 0;
    public static int modeOff = 1;
}
