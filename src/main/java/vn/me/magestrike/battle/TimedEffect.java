/*
 * Draws a sprite at a fixed point on layer 24 for two seconds: it is opaque for the first second,
 * then fades as timer falls through duration. resetTimer and replay both rearm it.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureSprite;

public final class TimedEffect extends Effect {
	
	private float timer;
	private float duration;
	
	private Vector2 position;
	public boolean flipped = false;
	public TextureSprite sprite;
	
	public TimedEffect(TextureSprite textureSprite, float x, float y) {
		this.position = new Vector2(x, y);
		this.timer = 2f;
		this.duration = 1f;
		this.sprite = textureSprite;
	}
	
	public final void resetTimer() {
		this.timer = 2f;
	}
	
	@Override
	public final boolean update(float deltaTime) {
		if(timer > 0) {
			if(timer > duration) {
				// A null sprite draws nothing, but the timer still runs out.
				if(sprite != null) {
					sprite.setAlpha(1f);
					GameObject.globals.renderer.draw(sprite, position, 24, flipped);
				}
			}
			else {
				if(sprite != null) {
					GameObject.globals.renderer.draw(sprite, position, 24, flipped);
					// For example, timer 0.5 with duration 1 gives alpha 0.5.
					sprite.setAlpha(this.timer / this.duration);
				}
			}
			
			this.timer -= deltaTime;
			
			return true;
		}
		else return false;
	}

	public final void replay() {
		this.timer = 2f;
	}
}
