package vn.me.magestrike;

import vn.me.magestrike.model.Mob;

/**
 * Reuses the shared player dialog for the kick prompt. It leaves button mode 2 set for
 * FriendActionListener.
 */
final class KickConfirmRunnable implements Runnable {
	final ActionMenuHandler parent;
	final Mob kickTarget;

	KickConfirmRunnable(ActionMenuHandler parent, Mob kickTarget) {
		this.parent = parent;
		this.kickTarget = kickTarget;
	}

	@Override
	public final void run() {
		String message = parent.activity.getString(R.string.kick_player_confirm, kickTarget.name);
		parent.activity.prepareBuddyMessageBox();
		// Clears any subtitle left over from an earlier use of the shared dialog.
		parent.activity.playerDialog.setSubtitle("");
		parent.activity.playerDialog.setMessage(message);
		parent.activity.playerDialog.setTarget(kickTarget);
		parent.activity.playerDialog.setButtonMode(2);
		parent.activity.playerDialog.attachTo(parent.activity.scene);
	}
}
