/*
 * Draws one 30 by 27 ember sprite centred on the entity on layer 8 each active frame, after
 * skipping any pending delay and the first call following onArrive. When the entity is inactive it
 * returns false instead of drawing. isFinished queues nothing and returns false.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.util.AppUtils;

public final class EmberEffect extends MovingEntity {

	private boolean firstFrame = true;

	private SpriteState sprite;

	private float timer;

	private float width = 30;
	private float height = 30;

	private Texture texture;
	
	public EmberEffect(TextureManager theTextureManager) {

		texture = theTextureManager.loadTexture(R.drawable.par6_1);

		sprite = new SpriteState();
		// The height is scaled by 0.9, so the sprite is 30 by 27.
		sprite.sprite = new TextureSprite(texture, width, height * 0.9f);
		sprite.scale = 1.0f;
	}

	@Override
	public boolean updateMovement(float secondsElapsed) {
		if (this.delay > 0)
			return true;
		if (firstFrame) {
			firstFrame = false;
			return true;
		}
		if (!active)
			return false;

		Renderer rs = GameObject.globals.renderer;
		this.sprite.position.setPosition(
				this.position.x - (this.sprite.sprite.getWidth() / 2.0f),
				this.position.y - (this.sprite.sprite.getHeight() / 2.0f));
		rs.drawSprite(this.sprite.sprite, this.sprite.position, 8, true);

		timer -= secondsElapsed;
		// onArrive sets the timer to 0, and this branch pins it back to 0, so every later frame
		// enters the branch.
		if (timer < 0) {
			timer = 0;

			// random offsets are drawn, but nothing is spawned with them
			float spawnX = this.position.x
					+ AppUtils.random.nextInt(8);
			float spawnY = this.position.y
					+ AppUtils.random.nextInt(8);
		}

		return true;
	}

	@Override
	public void onArrive() {
		this.timer = 0;
		this.firstFrame = true;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

}
