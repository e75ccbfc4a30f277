/*
 * Routes clicks from a FriendRequestPanel's accept and deny buttons to its FriendActionListener,
 * passing true for accept and false for deny.
 */
package vn.me.magestrike.ui;

final class ButtonClickListener2 implements org.andengine.c.e.d {

	final FriendRequestPanel panel;
	
	ButtonClickListener2(FriendRequestPanel pPanel) {
		this.panel = pPanel;
	}
	
	@Override
	public final void a(org.andengine.c.e.c pButton) {
		// Clicks are ignored while the panel has no friend or its listener was cleared.
		if (panel.friend == null || panel.listener == null) return;
		
		if (pButton.equals(panel.acceptButton)) {
			panel.listener.onFriendAction(panel.friend, true);
		} else if (pButton.equals(panel.denyButton)) {
			panel.listener.onFriendAction(panel.friend, false);
		}
	}
}
