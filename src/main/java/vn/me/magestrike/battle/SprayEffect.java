/*
 * Draws a ten-dot trail sampled along the path behind a core sprite, and throws small particle
 * bursts near the entity every 0.032 s. Drawing is skipped while a delay is pending and on the
 * first call after onArrive, and the method returns false when the entity is inactive. isFinished
 * only sprays particles with the core texture at the path's end point.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.motion.Shadow;
import vn.me.magestrike.util.AppUtils;

public final class SprayEffect extends MovingEntity {

	private SpriteState[] particles;

	private float timer;
	private boolean firstFrame = true;

	private float particleWidth = 8;
	private float particleHeight = 8;
	private Texture particleTexture;

	private Texture coreTexture;

	private SpriteState core;

	public SprayEffect(TextureManager textureManager) {
		this.particles = new SpriteState[10];

		particleTexture = textureManager.loadTexture(R.drawable.par2_1);
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new SpriteState();
			particles[i].sprite = new TextureSprite(particleTexture, particleWidth, particleHeight);
			particles[i].scale = 1.0f;
		}

		// The core sprite uses this local texture, while the coreTexture field from the second
		// load feeds isFinished.
		Texture coreTexture = textureManager.loadTexture(R.drawable.par2_2);
		core = new SpriteState();
		core.sprite = new TextureSprite(coreTexture, particleWidth, particleHeight);
		core.scale = 1.0f;
		this.coreTexture = textureManager.loadTexture(R.drawable.par2_2);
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

		float trailDelay = 0.008f;
		Renderer rs = GameObject.globals.renderer;
		_section: for (int i = 0; i < particles.length; i++) {
			// Dots are 0.008 s of path time apart, and the loop stops at the first sample before
			// the start.
			float timeSpot = this.path.progress - i * trailDelay;
			if (timeSpot < 0)
				break _section;

			// Dot i gets scale (10−i)/10, which sets both its alpha and its size 6 + 2·scale, from
			// 8 down to 6.2.
			particles[i].scale = (float) (particles.length - i) / (float) particles.length;
			particles[i].sprite.setWidth(6 + (particleWidth - 6) * particles[i].scale);
			particles[i].sprite.setHeight(6 + (particleHeight - 6) * particles[i].scale);
			// The path point is written into the dot's position and then shifted by half the size
			// to its top-left corner.
			Shadow.setPathPosition(path, particles[i].position, timeSpot);
			particles[i].position.setPosition(
					particles[i].position.x - (particles[i].sprite.getWidth() / 2.0f),
					particles[i].position.y - (particles[i].sprite.getHeight() / 2.0f));
			particles[i].sprite.setAlpha(particles[i].scale);

			rs.drawSprite(particles[i].sprite, particles[i].position, 6, true);

		}
		core.position.setPosition(position.x - (core.sprite.getWidth() / 2.0f),
				position.y - (core.sprite.getHeight() / 2.0f));
		rs.drawSprite(core.sprite, core.position, 8, true);

		timer -= secondsElapsed;
		if (timer < 0) {
			timer = 0.032f;
			// A burst of 2 lands within −4 to +3 of the entity. It gets two random values in [2,
			// 5), 50 and the dot texture.
			GameObject.globals.effectManager.spawnBurst(2, position.x - 4 + AppUtils.random.nextInt(8),
					position.y - 4 + AppUtils.random.nextInt(8), AppUtils.random.nextFloat() * 3 + 2,
					AppUtils.random.nextFloat() * 3 + 2, 50, particleTexture);
		}

		return true;
	}

	@Override
	public void onArrive() {
		this.timer = 0.032f;
		this.firstFrame = true;
	}

	@Override
	public boolean isFinished() {
		Vector2 targetPosition = new Vector2();
		this.path.positionAt(targetPosition, this.path.duration);
		GameObject.globals.effectManager.spawnParticles(targetPosition.x, targetPosition.y, 100, 15,
				coreTexture, 20, 0, 0.5f, 1);
		return false;
	}

}
