/*
 * Keeps five lists of items addressed by slot numbers 0 to 4 in one lazily created instance.
 * setSlot copies a non-empty list into a slot, and getSlot returns a slot only when it holds
 * something. clearSlots empties all five.
 */
package vn.me.magestrike.inventory;

public final class SlotLists {
    private static SlotLists instance = null;

    private SlotLists() {
        this.slot0 = new java.util.ArrayList();
        this.slot1 = new java.util.ArrayList();
        this.slot2 = new java.util.ArrayList();
        this.slot3 = new java.util.ArrayList();
        this.slot4 = new java.util.ArrayList();
    }

    private java.util.ArrayList slot4;

    private java.util.ArrayList slot0;

    private java.util.ArrayList slot2;

    private java.util.ArrayList slot1;

    private java.util.ArrayList slot3;

    public static SlotLists getInstance() {
        if (instance == null) {
            instance = new SlotLists();
        }
        return instance;
    }

    public final java.util.ArrayList getSlot(int slot) {
        // Returns null for an empty slot or a number outside 0 to 4, so callers test for null
        // rather than size; a non-null result is the live internal list.
        return slot == 0 && slot0.size() > 0 ? slot0 : slot == 1 && slot1.size() > 0 ? slot1 : slot == 2 && slot2.size() > 0 ? slot2 : slot == 3 && slot3.size() > 0 ? slot3 : slot == 4 && slot4.size() > 0 ? slot4 : null;
    }

    public final void setSlot(int slot, java.util.ArrayList list) {
        // A null or empty list is ignored and the slot keeps its old contents, as does any number
        // outside 0 to 4; otherwise the elements are copied, so later changes to the caller's list
        // do not reach the slot.
        if (list != null && list.size() != 0) {
            if (slot == 0) {
                slot0.clear();
                slot0.addAll(list);
            } else if (slot == 1) {
                slot1.clear();
                slot1.addAll(list);
            } else if (slot == 2) {
                slot2.clear();
                slot2.addAll(list);
            } else if (slot == 3) {
                slot3.clear();
                slot3.addAll(list);
            } else if (slot == 4) {
                slot4.clear();
                slot4.addAll(list);
            }
        }
    }

    public final void clearSlots() {
        slot0.clear();
        slot1.clear();
        slot2.clear();
        slot3.clear();
        slot4.clear();
    }
}
