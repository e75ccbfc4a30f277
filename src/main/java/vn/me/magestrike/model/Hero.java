package vn.me.magestrike.model;

/** A hero with class, name, progress and stat values. */
public final class Hero extends Entity {
    /**
     * kind, hp, maxHp and dead come from Entity.
     */
    public byte   classId;
    public String name;
    public int    level;
    public int    exp;
    public int    gold;
    public byte   sex;
    public int    str;
    public int    wis;
    public int    agi;
    public String portrait;
    /** The item id in item lists (104/22, 104/36). */
    public int    stamina;
    public byte   energy;
    public int    prestige;
}
