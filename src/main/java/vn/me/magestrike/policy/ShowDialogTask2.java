/*
 * Runnable that sets the shared TurnState mode to 2 before calling activity.showDialog(333).
 */
package vn.me.magestrike.policy;

import vn.me.magestrike.inventory.TurnState;

final class ShowDialogTask2 implements Runnable {
	final ISimpleLayoutGameActivity activity;
	final TurnState turnState;

	ShowDialogTask2(ISimpleLayoutGameActivity activity, TurnState turnState) {
		this.activity = activity;
		this.turnState = turnState;
	}

	@Override
	public final void run() {
		turnState.mode = 2;
		activity.showDialog(333);
	}
}
