/*
 * Shows a sprite centred on the design screen after trigger is called, fully opaque while timer is
 * above 1 and then fading in step with timer.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureSprite;

public class FlashEffect extends Effect {
	public float timer = 0;
	protected TextureSprite sprite;
	private Vector2 position;
	
	public FlashEffect(TextureSprite sprite) {
		this.sprite = sprite;
		this.position = new Vector2((GameObject.globals.screenConfig.designWidth - sprite.getWidth()) / 2, (GameObject.globals.screenConfig.designHeight - sprite.getHeight()) / 2);
	}
	
	public final void trigger() {
		timer = 3;
		sprite.setAlpha(1f);
	}
	
	@Override
	public final boolean update(float deltaTime) {
		if(timer > 0) {
			if(timer > 1) {}
			else {
				sprite.setAlpha(timer);
			}
			
			GameObject.globals.renderer.draw(sprite, position, 19, false);
			
			// This fixed 0.04 step ignores deltaTime, so a flash starting from 3 lasts about 75
			// frames and fades over the last 25 of them.
			timer -= 0.04f;
			
			return true;
		} else return false;
		
	}

}
