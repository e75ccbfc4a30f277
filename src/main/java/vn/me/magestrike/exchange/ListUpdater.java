/*
 * Runnable that shows a given item list in the right-hand style list. It creates the
 * EquipmentPagerAdapter the first time and afterwards swaps the items and refreshes. It then
 * enables the level scroll bar, the same bar CounterUpdater sets, in modes 1 and 2 when there are
 * more than 8 items.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

/**
 * Fill the right list with the given items
 */
final class ListUpdater implements Runnable{
	final ResearchDialog outer;
	final ArrayList items;
	/** Constructor */
	ListUpdater(ResearchDialog changematerial, ArrayList pitems){
		this.outer = changematerial;
		this.items = pitems;
	}
	@Override
	public final void run(){
		if(outer.styleItemsRight == null){
			outer.styleItemsRight = new EquipmentPagerAdapter(outer, items);
			outer.styleListRight.setAdapter(outer.styleItemsRight);
		}else{
			outer.styleItemsRight.setItems(items);
			outer.styleListRight.refresh();
		}
		outer.levelScrollBar.a((outer.mode == 1 
				|| outer.mode == 2 )
				&& outer.styleItemsRight.getCount() > 8);
	}
}
