/*
 * Runnable that resizes the dialog's level list to a given count and builds the adapter on first
 * use. It selects row 0 when nothing is selected yet, shows the selected row's current and total
 * exp in the cost panel, and then sets the level scroll bar.
 */
package vn.me.magestrike.exchange;

/**
 * Fill the level list with the given number of entries
 */
final class CounterUpdater implements Runnable{
	final ResearchDialog outer;
	final int index;
	/** Constructor */
	CounterUpdater(ResearchDialog changematerial, final int stock){
		this.outer = changematerial;
		this.index = stock;
	}
	@Override
	public final void run(){
		if (outer.levelItems == null) {
			outer.levelItems = new LevelAdapter(outer, index);
			outer.levelList.setAdapter(outer.levelItems);
		} else {
			outer.levelItems.setCount(index);
			outer.levelList.refresh();
		}
		// Row 0 is picked automatically only while levelListIndex is negative and the list has at
		// least one row.
		if (outer.levelItems.getCount() > 0 && outer.levelListIndex < 0) {
			outer.onLevelListScroll.onItemSelected(outer.levelItems, outer.levelList.b(0),
					0);
		}
		ResearchPanel level = (ResearchPanel) outer.levelList
				.getChildAt(outer.levelListIndex);
		// getChildAt returns null when the index is not among the children currently attached, and
		// the panel then shows 0 / 0.
		if (level != null) {
			outer.costPanel
					.setValues(String.valueOf(level.getCurrentExp()), String.valueOf(level.getTotalExp())); 
		} else {
			outer.costPanel.setValues("0", "0");
		}
		// The bar is enabled only in modes 1 and 2 with more than 6 rows; for example, 7 rows in
		// mode 2 enables it.
		outer.levelScrollBar.a((outer.mode == 1 
				|| outer.mode == 2 )
				&& outer.levelItems.getCount() > 6);
	}
}
