package vn.me.magestrike.exchange;

import vn.me.magestrike.model.PlayerData;

/**
 * Opens the chat dialog on its private tab with the player.
 */
final class OpenChatTask implements Runnable {
	final SocialScene owner;
	final PlayerData player;

	OpenChatTask(SocialScene owner, PlayerData player) {
		this.owner = owner;
		this.player = player;
	}

	@Override
	public final void run() {
		owner.activity.messageDialog.openPrivateChat(player.id, player.displayName);
		owner.activity.messageDialog.show();
	}
}
