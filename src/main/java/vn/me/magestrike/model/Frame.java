package vn.me.magestrike.model;

/** One animation frame. */
public final class Frame {
    public String image;
    public int duration;
    public int sound;
    /**
     * Scale factors start at 0.0f, not 1.0f, until they are set.
     */
    public float scaleX;
    public float scaleY;
    public int index;
    public float offsetX;
    public float offsetY;
    /** 104/14: the player's hp, stamina and ';'-separated state codes. */
    public int kind;
    public int amount;
    public String label;
}
