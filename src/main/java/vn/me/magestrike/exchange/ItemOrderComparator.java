/*
 * Orders items by category, then by order within a category, by subtracting the fields; category 1
 * sorts before 2, and orders 3 and 7 in one category compare as -4.
 */
package vn.me.magestrike.exchange;

import java.util.Comparator;
import vn.me.magestrike.model.Item;

final class ItemOrderComparator implements Comparator<Object> {
    final ListRefreshTask listRefresher;
    
    ItemOrderComparator(ListRefreshTask listRefresher) {
        this.listRefresher = listRefresher;
    }

    public final int compare(Object a, Object b) {
        Item itemA = (Item)a;
        Item itemB = (Item)b;
        return itemA.category == itemB.category ? itemA.order - itemB.order : itemA.category - itemB.category;
    }
}
