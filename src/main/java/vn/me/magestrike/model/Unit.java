/*
 * Holds a unit's values; a new unit starts with maxHp 4, flags 0 and a null title.
 */
package vn.me.magestrike.model;

/** Plain data holder for a unit. */
public final class Unit {
    public byte kind;
    public int hp;
    public int  maxHp = 4;
    public String title = null;
    public boolean alive;
    public boolean flying;
    public int level;
    public int exp;
    public int gold;
    public int count;
    public int flags = 0;
}
