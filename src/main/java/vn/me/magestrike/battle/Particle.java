/*
 * Pooled sprite particles run in two phases: first they close in on the start point while alpha
 * falls from 0.75 to 0, then they drift out from it along their velocity while alpha falls from
 * 0.75 to 0 again over duration. initPool fills a 128-slot pool once, reset rearms a slot, and
 * update draws that slot each frame.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureSprite;

public final class Particle extends Effect {

	public static Particle[] pool = null;
	
	private TextureSprite sprite;
	/**
	 * One position vector is shared by every particle and is rewritten before each draw.
	 */
	private static Vector2 position = new Vector2();
	
	public float elapsed;
	public float duration;
	public float startX;
	public float startY;
	public float velocityX;
	public float velocityY;
	public float initialScale;
	public float shrinkTime;
	
	private Particle(Texture texture) {
		this.sprite = new TextureSprite(texture, 20, 20);
	}
	
	public static void initPool(Texture texture) {
		
		// A second call keeps the existing pool and ignores the new texture.
		if(pool != null) return;
		
		pool = new Particle[128];
		for(int i = 0; i < pool.length; i++) pool[i] = new Particle(texture);
	}
	
	/**
	 * velocityY comes before velocityX in this parameter list.
	 */
	public final void reset(Texture texture, float duration, float initialScale,
			float startX, float startY, float velocityY, 
			float velocityX, float width, float height) {
		
		active = true;
		this.sprite.setWidth(width);
		this.sprite.setHeight(height);
		sprite.setTexture(texture);
		this.elapsed = 0;
		this.duration = duration;
		// The approach phase lasts initialScale seconds, since shrinkTime counts down from that
		// value.
		this.shrinkTime = initialScale;
		this.initialScale = initialScale;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.startX = startX;
		this.startY = startY;
	}
	
	@Override
	public final boolean update(float deltaTime) {
		// With velocityX 10 and initialScale 0.5, the approach phase starts at startX - 5 and
		// reaches startX when shrinkTime hits 0. The drift phase then moves outward until elapsed
		// exceeds duration, at which point active is cleared.
		if(shrinkTime < 0) {
			if(elapsed > duration) {
				active = false;
				return false;
			} else {
				final float smoothX = startX + velocityX * elapsed;
				final float smoothY = startY + velocityY * elapsed;
				position.set(smoothX - sprite.getWidth() * 0.5f, smoothY - sprite.getHeight() * 0.5f);
				
				sprite.setAlpha(0.75f * (duration - elapsed) / duration);
				GameObject.globals.renderer.draw(sprite, position, 10, true);
				
				elapsed += deltaTime;
				
				return true;
			}
		} else {
			final float fixX = startX - velocityX * shrinkTime;
			final float fixY = startY - velocityY * shrinkTime;
			position.set(fixX - sprite.getWidth() * 0.5f, fixY - sprite.getHeight() * 0.5f);
			
			
			sprite.setAlpha(shrinkTime / initialScale * 0.75f);
			GameObject.globals.renderer.draw(sprite, position, 10, true);
			
			shrinkTime -= deltaTime;
			
			return true;
		}
	}
}
