package vn.me.magestrike.model;

/** An item with id, name, rarity and an equipped flag. */
public final class Item2 {
    public int id;
    public String name;
    public byte rarity;
    public boolean equipped;

    /**
     * A new item always starts unequipped, whatever the other arguments are.
     */
    public Item2(int id, String name, byte rarity) {
        this.id = id;
        this.name = name;
        this.rarity = rarity;
        this.equipped = false;
    }
}
