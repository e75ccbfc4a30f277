/*
 * Closes the bet dialog on confirm and sends a changed bet through the event manager; errors from
 * the dialog become the activity's error message.
 */
package vn.me.magestrike;

import vn.me.magestrike.ui.BetCallback;

final class BetConfirmHandler implements BetCallback {
	final WaitingActivity activity;

	BetConfirmHandler(WaitingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onValuesReady(int gold, int stone) {
		// The dialog's confirm button only reports values; a valid pair closes it here.
		activity.betDialog.hide(activity.scene);
		if (gold > 0 || stone > 0) {
			int betType = 1;
			int amount = gold;
			// Positive gold wins: gold 5, stone 3 gives type 1, amount 5; gold 0, stone 3 gives
			// type 0, amount 3.
			if (amount <= 0) {
				betType = 0;
				amount = stone;
			}

			// Nothing is sent when the pair equals the tier and coins already held.
			if (betType != activity.playerState.tier || amount != activity.playerState.coins) {
				activity.eventManager.sendIdByteInt(activity.playerState.wins, activity.playerState.losses, (byte) betType,
					amount);
				activity.notifyInfo();
			}
		} else {
			// Both values zero means no bet, sent as type 1, amount 0, unless coins already read
			// 0.
			if (activity.playerState.coins != 0) {
				activity.eventManager.sendIdByteInt(activity.playerState.wins, activity.playerState.losses, (byte) 1, 0);
				activity.notifyInfo();
			}
		}
	}

	@Override
	public final void onError(String text) {
		activity.sendErrorMessage(text);
	}
}
