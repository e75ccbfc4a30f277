/*
 * Serves the refresh button and both tab buttons: refresh calls onRefresh, and any other button
 * flips filterOn, updates the tabs, then rebuilds the list.
 */
package vn.me.magestrike.ui;

final class RoomListClickListener implements
	org.andengine.c.e.d {

	final RoomListScene scene;
	
	RoomListClickListener(final RoomListScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void a(org.andengine.c.e.c pButton) {
		
		if(pButton.equals(this.scene.refreshButton)) {			
			if(this.scene.listener!=null)
				this.scene.listener.onRefresh();
			
		} else {			
			this.scene.filterOn = !this.scene.filterOn;			
			this.scene.updateTabs();			
			this.scene.rebuildList();
			
			if(this.scene.listener!=null) {
				RoomListListener current = this.scene.listener;
				boolean on = this.scene.filterOn;
			}
		}
	}
}
