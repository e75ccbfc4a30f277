/*
 * Draws a fourteen-sprite fading trail sampled along the path behind an orange core, and throws
 * small bursts near the entity every 0.032 s. Drawing is skipped while a delay is pending and on
 * the first call after onArrive, and the method returns false when the entity is inactive.
 * isFinished puts a blast, sparks, smoke, the explode sound and vibration at the path's end point.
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

public final class TrailEffect2 extends MovingEntity {
	private SpriteState[] particles;

	private float timer;
	private boolean firstFrame = true;

	private SpriteState core;

	public TrailEffect2(TextureManager textureManager) {
		this.particles = new SpriteState[14];

		Texture particleTexture2 = textureManager.loadTexture(R.drawable.particle_trailorange);
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new SpriteState();
			// The size is a quarter of whatever tileWidth and tileHeight hold when the constructor
			// runs, and updateMovement never resizes these sprites.
			particles[i].sprite = new TextureSprite(particleTexture2,
					tileWidth / 4, tileHeight / 4);
			particles[i].scale = 1.0f;
		}

		Texture coreTexture = textureManager.loadTexture(R.drawable.particle_mainorange);
		core = new SpriteState();
		core.sprite = new TextureSprite(coreTexture, tileWidth / 4,
				tileHeight / 4);
		core.scale = 1.0f;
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
			// Samples are 0.008 s of path time apart, and the trail is cut at the first sample
			// before the start.
			float timeSpot = this.path.progress - i * trailDelay;
			if (timeSpot < 0)
				break _section;
			Shadow.setPathPosition(path, particles[i].position, timeSpot);
			particles[i].position.setPosition(particles[i].position.x - (particles[i].sprite.getWidth() / 2.0f), particles[i].position.y - (particles[i].sprite.getHeight() / 2.0f));

			// Only the alpha fades, as (14−i)/14, from 1 down to 1/14; the sprites keep their
			// size.
			particles[i].scale = (float) (particles.length - i) / (float) particles.length;
			particles[i].sprite.setAlpha(particles[i].scale);

			rs.drawSprite(particles[i].sprite, particles[i].position, 6, true);

		}
		this.core.position.setPosition(position.x - (core.sprite.getWidth() / 2.0f), position.y - (core.sprite.getHeight() / 2.0f));
		rs.drawSprite(core.sprite, core.position, 8, true);

		timer -= secondsElapsed;
		// Each 0.032 s, a burst of 2 with the effect manager's shared particle texture lands
		// within −4 to +3 of the entity.
		if (timer < 0) {
			timer = 0.032f;
			EffectManager effectsManager = GameObject.globals.effectManager;
			effectsManager.spawnBurst(2, position.x - 4 + AppUtils.random.nextInt(8), 
					position.y - 4 + AppUtils.random.nextInt(8), 
					AppUtils.random.nextFloat() * 3 + 2, AppUtils.random.nextFloat() * 3 + 2, 50, effectsManager.particleTexture);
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
		Vector2 tg = new Vector2();
		// Every impact effect is placed at the path position at its full duration, the end point.
		this.path.positionAt(tg, this.path.duration);
		GameObject.globals.effectManager.addBlast(tg.x, tg.y);
		GameObject.globals.effectManager.spawnSparks(tg.x, tg.y);
		GameObject.globals.effectManager.addSmoke();
		GameObject.globals.soundManager.play(explodeSound, 2.0f);
		AppUtils.vibrate2(GameObject.globals.screenConfig.context, new long[] {0, 100, 10});
		return false;
	}

}
