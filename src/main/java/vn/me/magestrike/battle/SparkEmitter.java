/*
 * Shakes the camera's Y for 0.4 seconds around the value read at construction, with the shake
 * range shrinking linearly to zero.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.util.AppUtils;

public final class SparkEmitter extends Effect {
	
	private float remaining = 0.4f;
	private float interval = 0.4f;
	private float originX = GameObject.globals.camera.getCameraY();
	
	@Override
	public final boolean update(float deltaTime) {
		if(remaining > 0) {
			float scale = (remaining / interval) * 8f;
			// The offset lies in [-scale, scale + 1); at remaining 0.2, scale is 4, giving a range
			// from originX - 4 to originX + 5.
			GameObject.globals.camera.setCameraY(originX - scale + (AppUtils.random.nextFloat() * (scale * 2f + 1f)));
			GameObject.globals.camera.clampToBounds();
			
			remaining -= deltaTime;
			
			return true;
		}
		else return false;
	}
}
