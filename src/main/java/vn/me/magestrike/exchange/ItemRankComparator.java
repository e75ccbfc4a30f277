package vn.me.magestrike.exchange;

import java.util.Comparator;
import vn.me.magestrike.model.Item;

/**
 * Same category-then-order subtraction rule as the other item comparators; compare never reads the
 * ResearchDialog it holds.
 */
final class ItemRankComparator implements Comparator<Object> {
    final ResearchDialog scene;
    
    ItemRankComparator(ResearchDialog scene) {
        this.scene = scene;
    }

    public final int compare(Object itemA, Object itemB) {
        Item a = (Item)itemA;
        Item b = (Item)itemB;
        return a.category == b.category ? a.order - b.order : a.category - b.category;
    }
}
