package vn.me.magestrike.ui;

import org.andengine.c.e.c;
import org.andengine.c.e.d;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.model.Item;

/**
 * Handles the passport and maybe buttons of BossIntroScene.
 */
final class BossIntroClickListener implements d {
	final BossIntroScene owner;

	BossIntroClickListener(BossIntroScene bossIntroScene) {
		owner = bossIntroScene;
	}
	
	public final void a(c button) {
		// A special item with quantity above zero completes the join through the dialog's listener.
		// Otherwise the dialog switches to the confirm-only layout with boss_intro_3.
		// getJoinPending then reports true until the next show().
		if (button.equals(owner.passportButton)) {
			Item specialItem = InventoryManager.getInstance().findSpecialItem();
        	if (specialItem != null && specialItem.quantity > 0) {
        		owner.joinPending = false;
        		owner.dialogListener.onConfirm();
			} else {
				owner.passportButton.a(false);
				owner.maybeButton.a(false);
				owner.scene.b((org.andengine.c.c.e) owner.passportButton);
				owner.scene.b((org.andengine.c.c.e) owner.maybeButton);

				owner.messageText.a(org.andengine.c.f.e.WORDS);
				if (!DisplayState.fullscreen) {
					owner.messageText.l(0);
				} else {
					owner.messageText.l(5);
				}
				owner.joinPending = true;
				owner.confirmButton.a(true);
				owner.scene.b((org.andengine.c.c.e) owner.confirmButton);
				owner.scene.a((org.andengine.c.c.e) owner.confirmButton);
				owner.setMessage(owner.context.getString(R.string.boss_intro_3));
			}
		} else if (button.equals(owner.maybeButton)) {
			// Maybe closes the dialog without changing joinPending.
			owner.hide(owner.scene);
		}
	}
}
