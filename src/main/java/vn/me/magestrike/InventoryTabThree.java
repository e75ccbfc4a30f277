/*
 * Inventory tab 3, at the same x as tab 0 and 50 units further on y; a touch with event code 0
 * stores 3 in activity.category and calls refreshCategory unless 3 is already stored. Each update
 * passes 1 to c() when category is 3, else 0.
 */
package vn.me.magestrike;

import org.andengine.c.e.i;
import org.andengine.input.a.a_2;
import org.andengine.opengl.c.c.c;
import org.andengine.opengl.d.e;

final class InventoryTabThree extends i {
	final InventoryActivity activity;

	InventoryTabThree(InventoryActivity activity, c textureRegion,
					  e vertexBufferObjectManager) {
		super(603, 405, textureRegion, vertexBufferObjectManager);
		this.activity = activity;
	}

	@Override
	public boolean a(a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		if (touchEvent.e() == 0) {
			// Skips refreshCategory when tab 3 is already selected, so repeated touches cause no
			// refresh.
			if (activity.category != 3) {
				activity.category = 3;
				activity.refreshCategory();
			}
		}
		return false;
	}

	@Override
	protected void i(float secondsElapsed) {
		c(activity.category == 3 ? 1 : 0);
		super.i(secondsElapsed);
	}
}
