/*
 * Runnable that, only when activity.g() and its c() are both non-null, sets TurnState mode to 4
 * and starts the pause menu's transition with that scene; otherwise nothing changes.
 */
package vn.me.magestrike.policy;

import vn.me.magestrike.exchange.TradeScene;
import vn.me.magestrike.inventory.TurnState;

final class ShowStatsTask implements Runnable {
	final ISimpleLayoutGameActivity activity;
	final TurnState turnState;

	ShowStatsTask(ISimpleLayoutGameActivity activity, TurnState turnState) {
		this.activity = activity;
		this.turnState = turnState;
	}

	@Override
	public final void run() {
		if (activity.g() != null) {
			org.andengine.c.c.b scene = activity.g().c();
			if (scene != null) {
				turnState.mode = 4;
				// Built once and kept in activity.pauseMenu: textures load before sprites are
				// created, and later runs reuse it.
				if (activity.pauseMenu == null) {
					activity.pauseMenu = new TradeScene(activity, activity.createSparseArray());
					activity.pauseMenu.loadTextures();
					activity.pauseMenu.createSprites();
				}
				activity.pauseMenu.startTransition(scene);
			}
		}
	}
}
