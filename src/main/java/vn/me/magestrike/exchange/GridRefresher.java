/*
 * Rebinds the style list to its adapter and selects the first entry through onListClick when the
 * list is not empty. It then enables the style scroll bar in modes 1–4 when there are more than 8
 * entries.
 */
package vn.me.magestrike.exchange;

final class GridRefresher implements Runnable{
	final ResearchDialog outer;
	/** Constructor */
	GridRefresher(ResearchDialog changematerial){
		this.outer = changematerial;
	}
	@Override
	public final void run(){
		outer.styleList.setAdapter(outer.styleItems);
		if(outer.styleItems.getCount() > 0){
			outer.onListClick.onItemSelected(outer.styleItems, outer.styleList.b(0), 0);
		}
		outer.styleScrollBar.a((outer.mode == 1 
				|| outer.mode == 2
				|| outer.mode == 3
				|| outer.mode == 4)&& outer.styleItems.getCount() > 8);
	}
}
