/*
 * Handles presses on the bet box. When the player's id differs from playerState.rank, the press
 * only flips betToggled and refreshes the seat panels. Otherwise presses alternate between two
 * states: one shows the challenge label with the icon and count hidden, the other restores the
 * coin display and opens betDialog with the current coins. betToggled is flipped after the branch,
 * so each branch reads the value from before the press.
 */
package vn.me.magestrike;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.inventory.Session;

final class BetToggleListener implements d {
	final BetPanel panel;
	final WaitingActivity activity;

	BetToggleListener(BetPanel panel, WaitingActivity activity) {
		this.panel = panel;
		this.activity = activity;
	}

	@Override
	public final void a(c buttonSprite) {
		if (panel.activity.playerState.rank != Session.profile.id) {
			panel.betToggled = !panel.betToggled;
			panel.activity.refreshSeatPanels();
		} else {
			if (!panel.betToggled) {
				panel.betBox.setLabel(panel.activity.getString(R.string.thach_dau), 30, 0);
				panel.goldIcon.a(false);
				panel.betText.a(false);
			} else {
				panel.betBox.setText("");
				panel.goldIcon.a(true);
				panel.betText.a(true);
				panel.updateDisplay();

				int stone, gold;
				// Tier 0 puts the coins into the stone value and any other tier into gold. For
				// example, tier 0 with 300 coins calls setValues(0, 300).
				if (panel.activity.playerState.tier == 0) {
					stone = panel.activity.playerState.coins;
					gold = 0;
				} else {
					gold = panel.activity.playerState.coins;
					stone = 0;
				}

				// The dialog is shown before its values are set, so setValues fills a dialog that
				// is already on the scene.
				panel.activity.betDialog.show(panel.activity.scene);
				panel.activity.betDialog.setValues(gold, stone);
			}

			panel.betToggled = !panel.betToggled;
			panel.activity.refreshSeatPanels();
		}
	}
}
