/*
 * Draws a sprite centred on a fixed point at layer 11, rotated to face a target, for one second
 * after launch. The sprite does not move, and update returns false once lifetime drops below 0.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.util.AppUtils;

public final class Projectile extends Effect {

	private ShapeSprite sprite = null;
	private Vector2 position;
	private float rotation;
	private float lifetime = 0f;
	
	public Projectile(ShapeSprite sprite) {
		this.sprite = sprite;
		this.position = new Vector2();
	}
	
	public final void launch(Vector2 position, Vector2 target) {
		// The caller's vector itself is stored, so changing that vector afterwards moves the drawn
		// sprite.
		this.position = position;
		this.lifetime = 1f;
		this.rotation = (float)AppUtils.angleDegrees(target.x - position.x, target.y - position.y);
		this.sprite.setRotation(this.rotation);
	}
	
	@Override
	public final boolean update(float deltaTime) {
		lifetime -= deltaTime;
		if(lifetime >= 0) {
			GameObject.globals.renderer.draw(sprite,
				Vector2.PositionFactory.create(position.x - sprite.getWidth() * 0.5f, position.y - sprite.getHeight() * 0.5f)
			,11, true);
		
		} else return false;
		
		return true;
	}

}
