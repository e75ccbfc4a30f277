package vn.me.magestrike.model;

/** Base data class extended by {@link Hero}. */
public class Entity {
    /**
     * Subclasses such as Hero inherit these fields, and a new entity is not dead.
     */
    public byte kind;
    public int  hp;
    public int  maxHp;
    public boolean dead = false;
}
