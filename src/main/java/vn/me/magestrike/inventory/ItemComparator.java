/*
 * Orders items by category and then by order, both ascending, for the sorted list of unequipped
 * items; compare does not read the stored owner.
 */
package vn.me.magestrike.inventory;

import java.util.Comparator;

import vn.me.magestrike.model.Item;

final class ItemComparator implements Comparator {
  final InventoryManager owner;

  ItemComparator(InventoryManager inventory) {
    this.owner = inventory;
  }

  @Override
  public final int compare(Object o1, Object o2) {
    Item first = (Item) o1;
    Item second = (Item) o2;
    return first.category == second.category ? first.order - second.order : first.category - second.category;
  }
}
