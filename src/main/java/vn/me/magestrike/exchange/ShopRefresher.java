/*
 * Runnable that acts only in mode 4. It binds the khamNam list to its adapter, then, when entries
 * exist, selects the first one through onListClick and sets the item icon. Finally it enables the
 * style scroll bar when there are more than 8 entries.
 */
package vn.me.magestrike.exchange;

final class ShopRefresher implements Runnable{
	final ResearchDialog outer;
	
	/** Constructor */
	ShopRefresher(ResearchDialog changematerial){
		this.outer = changematerial;
	}
	
	@Override
	public final void run (){
		if(outer.mode == 4) {
			outer.khamNamList.setAdapter(outer.khamNamItems);
			if(outer.khamNamItems.getCount() > 0){
				outer.onListClick.onItemSelected(outer.khamNamItems, outer.khamNamList.b(0), 0);
				outer.itemIcon.a(outer.mode == 4);
			}
			outer.styleScrollBar.a((outer.mode == 1 
					|| outer.mode == 2
					|| outer.mode == 3
					|| outer.mode == 4)
					&& outer.khamNamItems.getCount() > 8);
		}
	}
}
