/*
 * Payment amount with its gold reward, ordered by money.
 */
package vn.me.magestrike.inventory;

public final class Denomination implements Comparable {
    public byte kind;
    public int money;
    public int goldAmount;

    @Override
    public final int compareTo(Object obj) {
        Denomination other = (Denomination) obj;
        // Sorts ascending by money: 10000 against 50000 gives a negative result.
        return money - other.money;
    }

    @Override
    public final boolean equals(Object obj) {
        Denomination other;

        other = (Denomination) obj;
        // goldAmount is ignored, so entries with the same kind and money count as duplicates.
        return other.kind == kind && other.money == money;
    }
}
