/*
 * A water projectile spell. On each active frame it draws a spinning core and a counter-rotating
 * outer ring at its position and emits circle particles on a short timer. When it finishes, it
 * places an impact at the end of its path: a hit frame sequence, particles, extra circle
 * particles, smoke, a sound and a vibration. All particles come from the effect manager's shared
 * ParticlePool and are handed back to it through addEffect.
 */
package vn.me.magestrike.battle;

import javax.microedition.khronos.opengles.GL10;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.util.AppUtils;

public final class WaterCircleSpell extends MovingEntity {
	private SpriteState[] circles;
	private Texture texture;
	private Texture[] hitFrames;
	private Texture hitTexture;
	private Texture[] circleFrames;
	private ParticleData mainSprite;
	private ShapeSprite outerRing;
	private boolean started = true;
	private float angle = 0;

	public WaterCircleSpell(TextureManager textureManager) {
		tileHeight = 16;
		tileWidth = 16;

		texture = textureManager
				.loadTexture(R.drawable.watercircle_02);
		// Seven circle sprites are prepared with additive blending (destination factor GL_ONE) and
		// a tint.
		circles = new SpriteState[7];
		for (int i = 0; i < circles.length; i++) {
			circles[i] = new SpriteState();
			circles[i].sprite = new TextureSprite(texture, tileHeight,
					tileWidth);
			circles[i].scale = 1;

			TextureSprite sprite = circles[i].sprite;

			sprite.setBlendDst(GL10.GL_ONE);
			sprite.setColor(50, 125, 255, 255);
		}

		mainSprite = new ParticleData();
		mainSprite.texture = new ShapeSprite(texture, tileHeight, tileWidth);
		mainSprite.angle = 1.0f;
		mainSprite.texture.setPivot(mainSprite.texture.getWidth() / 2,
				mainSprite.texture.getHeight() / 2);

		outerRing = new ShapeSprite(texture, tileHeight, tileWidth);

		int[] frames = { R.drawable.waterhit_02, R.drawable.waterhit_03,
				R.drawable.waterhit_04, R.drawable.waterhit_05,
				R.drawable.waterhit_06 };
		hitFrames = new Texture[frames.length];
		for (int i = 0; i < frames.length; i++) {
			int resource = frames[i];
			String key = "firehit" + i;

			hitFrames[i] = textureManager.loadTexture(resource);
		}
		hitTexture = textureManager
				.loadTexture(R.drawable.waterhit_06);

		// The four circle images are listed twice, so a random pick still chooses each one with
		// probability 2/8.
		int[] circleFrames = { R.drawable.watercircle_01,
				R.drawable.watercircle_02, R.drawable.watercircle_03,
				R.drawable.watercircle_04, R.drawable.watercircle_01,
				R.drawable.watercircle_02, R.drawable.watercircle_03,
				R.drawable.watercircle_04 };
		this.circleFrames = new Texture[circleFrames.length];

		for (int i = 0; i < circleFrames.length; i++) {
			int resource = circleFrames[i];
			String key = "" + i;
			this.circleFrames[i] = textureManager
					.loadTexture(resource);
		}
	}

	/**
	 * Re-arms the one-frame skip in updateMovement and picks a random starting spin angle from 0
	 * to 359 degrees.
	 */
	@Override
	public final void onArrive() {
		started = true;
		angle = AppUtils.random.nextInt(360);
	}

	@Override
	public final boolean updateMovement(float deltaTime) {
		if (delay > 0) {
			return true;
		}

		// The first frame after onArrive returns without drawing or emitting anything.
		if (started) {
			started = false;
			return true;
		}

		if (!active) {
			return true;
		}

		Renderer renderer = globals.renderer;

		// The spin is 360 degrees per second, and the sign of the horizontal velocity sets its
		// direction; the angle is then wrapped back into range. At angle 10 with deltaTime 0.05
		// and rightward motion, 10 - 18 = -8, which wraps to 352.
		if (path.getVelocityX() > 0) {
			angle -= 360 * deltaTime;
			if (angle < 0) {
				angle += 360;
			}
		} else {
			angle += 360 * deltaTime;
			if (angle > 360) {
				angle -= 360;
			}
		}

		mainSprite.texture.setWidth(tileHeight);
		mainSprite.texture.setHeight(tileWidth);
		mainSprite.texture.setRotation(angle);
		mainSprite.texture.setPivot(mainSprite.texture.getWidth() * 0.5f,
				mainSprite.texture.getHeight() * 0.5f);

		// Subtracting half the size centres the sprite on position.
		mainSprite.offset
				.set(position.x - mainSprite.texture.getWidth() / 2,
						position.y - mainSprite.texture.getHeight() / 2);
		mainSprite.texture.setPivot(mainSprite.texture.getWidth() * 0.5f,
				mainSprite.texture.getHeight() * 0.5f);

		renderer.draw(mainSprite.texture, mainSprite.offset, 8, true);

		// draw outer ring
		outerRing.setWidth(tileHeight);
		outerRing.setHeight(tileWidth);
		outerRing.setPivot(outerRing.getWidth() * 0.5f,
				outerRing.getHeight() * 0.5f);
		// The ring turns opposite to the core and is drawn one layer below it, 7 against 8.
		outerRing.setRotation(-angle);

		renderer.draw(outerRing, Vector2.temp.set(
				position.x - outerRing.getWidth() / 2, position.y
						- outerRing.getHeight() / 2), 7, true);

		// timer starts at 0, so the first active frame emits a particle. After that one is emitted
		// every 0.05 s, or every frame when flipped, since the timer is then reset to 0.
		timer -= deltaTime;
		if (timer < 0) {
			timer = this.flipped ? 0f : 0.05f;

			Texture circle = circleFrames[AppUtils.random.nextInt(circleFrames.length)];
			// Vector2.temp is shared scratch space, so pos must be read before any other code sets
			// it again.
			Vector2 pos = Vector2.temp.set(position.x, position.y);

			Particle2 particle = GameObject.globals.effectManager.getPool().acquire();

			if (particle != null) {
				particle.setDuration(1.5f).setPosition(pos.x, pos.y)
						.setSize(tileHeight / 3 - 5 + AppUtils.random.nextInt(10),
								tileWidth / 3 - 5 + AppUtils.random.nextInt(10))
						.setTexture(circle).enableShrink().setLayer(7)
						.setFadeIn(true).setStartScale(2f);

				particle.sprite.setBlendDst(GL10.GL_ONE);

				GameObject.globals.effectManager.addEffect(particle);
			}
		}

		return true;
	}

	float timer = 0;

	/**
	 * Builds the impact at the path's end point, found with positionAt at path.duration. It also
	 * spawns 50 particles through spawnParticles, adds smoke, plays the explode sound, vibrates,
	 * and then returns false.
	 */
	@Override
	public final boolean isFinished() {

		Vector2 target = new Vector2();
		path.positionAt(target, path.duration);

		SpawnSequence explode = new SpawnSequence(hitFrames, target.x,
				target.y, 80, 80, 0.15f);
		globals.effectManager.addEffect(explode);

		globals.effectManager.spawnParticles(target.x, target.y, 50, 20,
				hitTexture, 5f, .5f, 1f, 0f);

		// Flipped spells add four circles instead of two. Because i / 2 is integer division, the
		// delays are 0, 0, 1, 1 for four circles, or 0, 0 for two.
		final int repeat = flipped ? 4 : 2;

		for (int i = 0; i < repeat; i++) {

			Texture circle = circleFrames[AppUtils.random
					.nextInt(circleFrames.length)];

			Particle2 particle = GameObject.globals.effectManager.getPool().acquire();
			if (particle != null) {
				particle.setDelay((i / 2)).setDuration(1.5f)
						.setPosition(target.x, target.y)
						.setSize(tileHeight, tileWidth).setTexture(circle)
						.enableShrink().setLayer(7).setFadeIn(true)
						.setStartScale(3f);

				particle.sprite.setBlendDst(GL10.GL_ONE);
				particle.sprite.disableTint();

				GameObject.globals.effectManager.addEffect(particle);
			}
		}

		globals.effectManager.addSmoke();
		globals.soundManager.play(explodeSound, 2f);

		AppUtils.vibrate2(globals.screenConfig.context, new long[] { 0L, 100L, 10L });
		return false;
	}
}
