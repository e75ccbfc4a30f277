/*
 * Handles the player action menu. It returns early for a null target, an id of -1, or a target not
 * found in playerState.rooms, then runs the chosen option. Kick and remove friend go through
 * baseDialog confirmations of type 2 and type 1. Add friend opens addFriendDialog. Profile and
 * trade act at once, and trade goes through the network client with a loading indicator.
 */
package vn.me.magestrike;

import android.text.TextUtils;

import vn.me.magestrike.model.Mob;
import vn.me.magestrike.ui.ActionMenu;
import vn.me.magestrike.ui.ActionMenuListener;

/**
 * Options: 1 kick, 2 add friend, 4 view profile, 5 remove friend, 6 trade. Other indexes do
 * nothing.
 */
final class PlayerActionListener implements ActionMenuListener {
	final WaitingActivity activity;

	PlayerActionListener(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOptionSelected(ActionMenu pop, int optionIndex) {
		Mob target = pop.getUnit();
		if (target == null || target.id == -1) {
			return;
		}

		// userId stays -1 unless some room member has the target's id, in which case it equals
		// target.id. This makes the lookup a membership check.
		int userId = -1;
		int roomMobSize = activity.playerState.rooms.size();
		for (int i = 0; i < roomMobSize; i++) {
			if (((Mob) activity.playerState.rooms.get(i)).id == target.id) {
				userId = target.id;
				break;
			}
		}
		if (userId == -1) {
			return;
		}

		switch (optionIndex) {
			case 1: {
				// Only the kick dialog is built through runOnUiThread. The other options touch the
				// dialogs directly on the calling thread.
				activity.runOnUiThread(new KickConfirmRunnable(this, target));
				break;
			}
			case 2: {
				activity.initAddFriendDialog();
				String name = target.displayName;
				// Falls back to name when displayName is null or empty.
				if (TextUtils.isEmpty(name)) {
					name = target.name;
				}
				activity.addFriendDialog.setMessage(activity.getString(R.string.social_add_friend_content, name));
				// DialogConfirmListener reads this mob back on confirm to get the id it sends.
				activity.addFriendDialog.setData(target);
				activity.addFriendDialog.show(activity.scene);
				break;
			}
			case 4: {
				activity.showItem(userId);
				break;
			}
			case 5: { // remove friend
				activity.initBaseDialog();
				activity.baseDialog.setTitle(activity.getString(R.string.social_remove_friend_title), 1.3F);
				String name = target.displayName;
				if (TextUtils.isEmpty(name)) {
					name = target.name;
				}
				activity.baseDialog.setMessage(activity.getString(R.string.social_remove_friend_confirm, name));
				activity.baseDialog.setData(target);
				// Type 1 makes FriendActionListener send sendIdJ for this mob on confirm.
				activity.baseDialog.setType(1);
				activity.baseDialog.show(activity.scene);
				break;
			}
			case 6: { // trade
				activity.showLoading();
				activity.networkClient.sendIdU(userId);
				break;
			}
		}
	}
}
