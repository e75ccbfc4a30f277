/*
 * Handles a click on a room entry by passing the Ranking returned by pButton.y() to the scene's
 * listener. The entry is then taken off the scene, the visible list and rooms. Nothing happens
 * when there is no listener or the entry is null.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.model.Ranking;

final class RoomEntryClickListener implements
	org.andengine.c.e.d {

	final RoomListScene scene;
	
	RoomEntryClickListener(final RoomListScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void a(org.andengine.c.e.c pButton) {
		if(this.scene.listener!=null) {
			
			final Ranking entry = (Ranking) pButton.y();
			if(entry!=null) {
				
				// The listener is called before removal, so it still finds the entry in rooms.
				this.scene.listener.onRoomSelected(entry);
				
				//Remove the room in current list
				this.scene.parentScene.b((org.andengine.c.c.e)pButton);
				this.scene.roomList.removeItem(entry);
				
				this.scene.rooms.remove(entry);
				this.scene.roomList.clampScroll();
				
			}			
		}
	}

}
