/*
 * Orders items by ascending requiredLevel, so ItemGrid.setItems places lower-level items in
 * earlier slots and pages.
 */
package vn.me.magestrike.ui;

import java.util.Comparator;

import vn.me.magestrike.model.Item;

final class ItemComparator implements Comparator 
{
	final ItemGrid owner;
	ItemComparator(ItemGrid owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(Object left, Object right) {
		Item i1 = (Item)left;
		Item i2 = (Item)right;
		return i1.requiredLevel - i2.requiredLevel;
	}
}
