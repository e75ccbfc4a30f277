/*
 * Fills baseDialog as a kick confirmation for one mob and shows it. PlayerActionListener posts it
 * to the UI thread.
 */
package vn.me.magestrike;

import vn.me.magestrike.model.Mob;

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
		// initBaseDialog runs before the setters. The type of 2 sends the confirm to
		// FriendActionListener's kick branch.
		parent.activity.initBaseDialog();
		parent.activity.baseDialog.setCaption("");
		parent.activity.baseDialog.setMessage(message);
		parent.activity.baseDialog.setData(kickTarget);
		parent.activity.baseDialog.setType(2);
		parent.activity.baseDialog.show(parent.activity.scene);
	}
}
