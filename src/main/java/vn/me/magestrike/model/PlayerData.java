/*
 * A mutable player record whose fields are public and filled in by other code; only counter and
 * selection are created with the object.
 */
package vn.me.magestrike.model;

/** A player: level and experience live in selection (index = level, endX = progress in 1/100 %). */
public class PlayerData {
    public int id;
    public String name;
    public String displayName;
    public String userName;
    public String avatar;
    /**
     * Gold and stones are long, unlike the int stats.
     */
    public long gold;
    public long stones;
    /**
     * Created per instance, so a new player never has a null counter or selection to guard
     * against.
     */
    public Counter counter = new Counter();
    public Selection selection = new Selection();
    public int strength, agility, wisdom, vitality, luck, critical, evasion, armor, resistance, exp, charm;
    public int attack, defense, magic, magicDefense, speed, energy;
    public float ratio;
    public int gender;
    public int classId;
    public int mode;
    public int wins;
    public int losses;
    public int unlockedFeature;
    public long exchangeLimit;
    public int stoneToGoldWarningAmount;
    public int attackBonus, defendBonus, hitpoint, hitpointBonus, accuracy, accuracyBonus, evadeBonus, strengthBonus;
}
