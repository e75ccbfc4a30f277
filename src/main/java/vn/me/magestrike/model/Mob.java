package vn.me.magestrike.model;

/** A mob with position, movement and state values. */
public final class Mob extends PlayerData {
    public float x;
    public float y;
    public float speedX;
    public float speedY;
    public int team;
    public float attackRange;
    public float knockback;
    public int  moveSpeed;
    public int  facing;
    /**
     * state is -1 until a state is assigned.
     */
    public byte state = (byte) -1;
    public Inventory drops = new Inventory();
    /**
     * A new mob is solid, not dead, and has an empty drops inventory.
     */
    public boolean solid = true;
    public int width;
    public int height;
    public boolean dead = false;
    public int frame;
    public boolean visible;

    public final void setName(String name) {
        this.name = name;
        this.displayName = name;
    }

    public final int getStartX() {
        return selection.startX;
    }

    // The room list carries the player's stones; the caller copies them to the session profile.
    public final long getStartY() {
        return stones;
    }
}
