/*
 * Holds reward values in one lazily created instance: level, quantity, two type values and an item
 * list; the ints start at zero and the list starts empty.
 */
package vn.me.magestrike.inventory;

public final class RewardState {

    public int typeTwo;

    public int quantity;

    public java.util.ArrayList items;

    private static RewardState instance = null;

    public static RewardState getInstance() {
        if (instance == null) {
            instance = new RewardState();
        }
        return instance;
    }

    private RewardState() {
        this.items = new java.util.ArrayList();
    }

    public int level;

    public int typeOne;
}
