package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.input.a.a_2;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

/**
 * Tab 0 of the inventory tab row, at a fixed position; a touch stores index 0 in
 * activity.category.
 */
final class InventoryTabZero extends i {
	final InventoryActivity activity;

	InventoryTabZero(InventoryActivity activity, c textureRegion,
					 e vertexBufferObjectManager) {
		super(603, 355, textureRegion, vertexBufferObjectManager);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		if (touchEvent.e() == 0) {
			// Skips refreshCategory when tab 0 is already selected, so repeated touches cause no
			// refresh.
			if (activity.category != 0) {
				activity.category = 0;
				activity.refreshCategory();
			}
		}
		return false;
	}

	@Override
	protected void i(float secondsElapsed) {
		// Passes 1 while tab 0 is selected and 0 otherwise, every frame before the base update.
		c(activity.category == 0 ? 1 : 0);
		super.i(secondsElapsed);
	}
}
