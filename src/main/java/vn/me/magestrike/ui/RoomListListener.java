/*
 * Callbacks from RoomListScene when a room entry is clicked or refresh is pressed.
 */
package vn.me.magestrike.ui;

import vn.me.magestrike.model.Ranking;

public interface RoomListListener {
	
	public void onRoomSelected(final Ranking room);	
	public void onRefresh();
}
