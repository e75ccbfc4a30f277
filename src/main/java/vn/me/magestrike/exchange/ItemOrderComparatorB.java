package vn.me.magestrike.exchange;

import java.util.Comparator;
import vn.me.magestrike.model.Item;

/**
 * Same category-then-order rule as ItemOrderComparator; ListRefreshTask uses it on category 0
 * items only, so there it compares by order alone.
 */
final class ItemOrderComparatorB implements Comparator<Object> {
    final ListRefreshTask listRefresher;
    
    ItemOrderComparatorB(ListRefreshTask listRefresher) {
        this.listRefresher = listRefresher;
    }

    public final int compare(Object itemA, Object itemB) {
        Item a = (Item)itemA;
        Item b = (Item)itemB;
        return a.category == b.category ? a.order - b.order : a.category - b.category;
    }
}
