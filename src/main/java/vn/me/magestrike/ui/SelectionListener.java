/*
 * Callback through which ItemSlot reports an item being chosen or unchosen.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.model.Item;

public interface SelectionListener 
{
	public void onItemSelected(Item item, boolean selected);
}
