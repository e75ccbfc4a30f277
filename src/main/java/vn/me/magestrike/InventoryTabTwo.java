package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.input.a.a_2;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

/**
 * Tab 2, on the same row as tabs 0 and 1; a touch stores index 2 in activity.category.
 */
final class InventoryTabTwo extends i {
	final InventoryActivity activity;

	InventoryTabTwo(InventoryActivity activity, c textureRegion,
					e vertexBufferObjectManager) {
		super(729, 355, textureRegion, vertexBufferObjectManager);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		if (touchEvent.e() == 0) {
			// Skips refreshCategory when tab 2 is already selected, so repeated touches cause no
			// refresh.
			if (activity.category != 2) {
				activity.category = 2;
				activity.refreshCategory();
			}
		}
		return false;
	}

	@Override
	protected void i(float secondsElapsed) {
		// Passes 1 while tab 2 is selected and 0 otherwise, every frame before the base update.
		c(activity.category == 2 ? 1 : 0);
		super.i(secondsElapsed);
	}
}
