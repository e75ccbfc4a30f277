package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.input.a.a_2;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

/**
 * Tab 1, placed 64 units right of tab 0; a touch stores index 1 in activity.category.
 */
final class InventoryTabOne extends i {
	final InventoryActivity activity;

	InventoryTabOne(InventoryActivity activity, c textureRegion,
					e vertexBufferObjectManager) {
		super(667, 355, textureRegion, vertexBufferObjectManager);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		if (touchEvent.e() == 0) {
			// Skips refreshCategory when tab 1 is already selected, so repeated touches cause no
			// refresh.
			if (activity.category != 1) {
				activity.category = 1;
				activity.refreshCategory();
			}
		}
		return false;
	}

	@Override
	protected void i(float secondsElapsed) {
		// Passes 1 while tab 1 is selected and 0 otherwise, every frame before the base update.
		c(activity.category == 1 ? 1 : 0);
		super.i(secondsElapsed);
	}
}
