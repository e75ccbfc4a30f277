/*
 * An inventory TextButton that looks up an item through activity.itemGrid.findItem, keyed by
 * activity.category and activity.tabSwitch.S(), and offers that item in activity.tradePanel with
 * the Do_you_want_to_sell prompt. The touch handler and the per-frame update both repeat the
 * lookup, so each reflects the category and tab at that moment.
 */
package vn.me.magestrike;

import org.andengine.input.a.a_2;
import org.andengine.opengl.a.e;
import org.andengine.opengl.c.c.c;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.ui.TextButton;

final class InventoryItemButton extends TextButton {
	final InventoryActivity activity;

	InventoryItemButton(InventoryActivity activity, float positionX,
			c textureRegion, e font, CharSequence text,
			org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(positionX, 123, textureRegion, font, text, 10,
				vertexBufferObjectManager);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 touchEvent, float touchAreaLocalX,
			float touchAreaLocalY) {
		if (c()) {
			// Coordinates that b() rejects still return true after c(0), so the touch counts as
			// handled.
			if (!b(touchEvent.b(), touchEvent.c())) {
				c(0);
				return true;
			}
			switch (touchEvent.e()) {
			default:
				c(1);
				break;
			// Codes 1 and 3 share this branch; when findItem returns null nothing opens, but c(0)
			// still runs.
			case 1:
			case 3:
				Item item = activity.itemGrid.findItem(activity.category,
						activity.tabSwitch.S());
				if (item != null) {
					// Category 4 turns sell mode on; every other category turns it off.
					if (item.category == 4)
						activity.tradePanel.setSellMode(true);
					else
						activity.tradePanel.setSellMode(false);
					activity.tradePanel
							.setMessage(activity.getString(R.string.Do_you_want_to_sell));
					activity.tradePanel.showItem(item,
							activity.itemGrid.getTextureCache());
					activity.tradePanel.show(activity.scene);
				}
				c(0);
				break;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void i(float secondsElapsed) {
		if (activity.itemGrid.findItem(activity.category,
				activity.tabSwitch.S()) == null) {
			a(false);
		} else {
			a(true);
		}
		super.i(secondsElapsed);
	}
}
