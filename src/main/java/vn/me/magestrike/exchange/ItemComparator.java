/*
 * Orders Item objects by ascending type, and by ascending rank when types are equal.
 */
package vn.me.magestrike.exchange;

import java.util.Comparator;

import vn.me.magestrike.model.Item;

/**
 * Compare {@link Item} objects by type, then by rank
 */
final class ItemComparator implements Comparator{
	final ResearchDialog outer;
	/** Constructor */
	ItemComparator(ResearchDialog changematerial){
		this.outer = changematerial;
	}
	@Override
	public final int compare(final Object pItem1,final Object pItem2) {
		final Item item1 = (Item)pItem1;
		final Item item2 = (Item)pItem2;
		// The sign of the difference decides the order. For example, two items of type 3 with
		// ranks 4 and 1 return 3, so the rank-1 item sorts first.
		if(item1.type == item2.type){
			return item1.rank - item2.rank;
		}else{
			return item1.type - item2.type;
		}
	}
}
