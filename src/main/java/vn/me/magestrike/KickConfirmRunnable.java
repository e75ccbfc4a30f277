package vn.me.magestrike;

import vn.me.magestrike.model.Mob;

/**
 * Shows the kick prompt in the room's base dialog; FriendActionListener sends the kick on confirm.
 */
final class KickConfirmRunnable implements Runnable {
	final PlayerActionListener parent;
	final Mob kickTarget;

	KickConfirmRunnable(PlayerActionListener parent, Mob kickTarget) {
		this.parent = parent;
		this.kickTarget = kickTarget;
	}

	@Override
	public final void run() {
		String message = parent.activity.getString(R.string.kick_player_confirm, kickTarget.name);
		parent.activity.initBaseDialog();
		parent.activity.baseDialog.setMessage(message);
		parent.activity.baseDialog.show(parent.activity.scene);
	}
}
