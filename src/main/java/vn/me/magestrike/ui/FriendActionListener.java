/*
 * Callback for a friend request decision, with pAccept true for accept and false for deny.
 */
package vn.me.magestrike.ui;

public interface FriendActionListener {
	public void onFriendAction(final vn.me.magestrike.model.Ranking pFriend, final boolean pAccept);
}
