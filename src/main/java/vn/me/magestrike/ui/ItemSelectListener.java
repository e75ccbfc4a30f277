package vn.me.magestrike.ui;

import vn.me.magestrike.model.Item;

/**
 * Receives the item under the touched slot, or null for an empty slot.
 */
public interface ItemSelectListener
{
    void onItemSelected(Item item);
}
