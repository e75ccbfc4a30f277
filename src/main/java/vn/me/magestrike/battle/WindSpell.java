/*
 * A wind projectile spell. On each active frame it spins a single sprite fast and sheds one
 * particle in the spin direction, so the particles trace a swirl around its position. When it
 * finishes, it places a frame-sequence explosion at the end of its path, with extra frame
 * particles when flipped, plus sparks, smoke, a sound and a vibration. It shares the effect
 * manager's particle sources with the other spells.
 */
package vn.me.magestrike.battle;

import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.util.AppUtils;

public final class WindSpell extends MovingEntity {
	private ParticleData windSprite;
	private Texture[] explodeFrames;
	private Texture windTexture;
	private boolean started = true;
	private float angle = 0;

	public WindSpell(TextureManager textureManager) {
		windTexture = textureManager.loadTexture(R.drawable.wind_1);

		windSprite = new ParticleData();
		windSprite.texture = new ShapeSprite(windTexture, tileHeight, tileWidth);
		windSprite.angle = 1.0f;
		windSprite.texture.setPivot(windSprite.texture.getWidth() / 2,
				windSprite.texture.getHeight() / 2);

		int[] frames = { R.drawable.wind_explode_1, R.drawable.wind_explode_2,
				R.drawable.wind_explode_3, R.drawable.wind_explode_4,
				R.drawable.wind_explode_5, R.drawable.wind_explode_6,
				R.drawable.wind_explode_7, R.drawable.wind_explode_8,
				R.drawable.wind_explode_9, R.drawable.wind_explode_10,
				R.drawable.wind_explode_11 };
		explodeFrames = new Texture[frames.length];
		for (int i = 0; i < frames.length; i++) {
			int resource = frames[i];
			String key = "firehit" + i;

			explodeFrames[i] = textureManager.loadTexture(resource);
		}
	}

	/**
	 * Re-arms the one-frame skip in updateMovement; unlike WaterCircleSpell, it keeps the current
	 * angle.
	 */
	@Override
	public final void onArrive() {
		started = true;
	}

	@Override
	public final boolean updateMovement(float deltaTime) {
		if (delay > 0) {
			return true;
		}

		if (started) {
			started = false;
			return true;
		}

		if (!active) {
			return true;
		}

		Renderer Renderer = globals.renderer;

		// The spin is four times WaterCircleSpell's, 1440 degrees per second, so at deltaTime 0.05
		// the angle moves 72 degrees.
		if (path.getVelocityX() > 0) {
			angle -= 360 * deltaTime * 4;
			if (angle < 0) {
				angle += 360;
			}
		} else {
			angle += 360 * deltaTime * 4;
			if (angle > 360) {
				angle -= 360;
			}
		}

		Texture texture = GameObject.globals.effectManager.particleTexture;

		Vector2 pos = Vector2.temp.set(position.x, position.y);

		// One particle is emitted per active frame, with no timer, whenever the pool has one free.
		Particle2 particle = GameObject.globals.effectManager.getPool().acquire();
		if (particle != null) {
			// The velocity has length 3 along the current angle, and the particle starts two
			// velocity steps out, 6 units from the centre. At angle 90 that is velocity (0, 3)
			// with a start at (x, y + 6).
			float vx = FloatMath.cos((float) Math.toRadians(angle)) * 3;
			float vy = FloatMath.sin((float) Math.toRadians(angle)) * 3;

			particle.setDelay(0).setDuration(1.0f)
					.setPosition(pos.x + vx * 2, pos.y + vy * 2)
					.setVelocity(vx, vy)
					.setSize(AppUtils.random.nextInt(6) + 3, AppUtils.random.nextInt(6) + 3)
					.setTexture(texture).enableShrink().setLayer(7)
					.setFadeIn(false).setKeepAspect(false);

			particle.sprite.setBlendDst(GL10.GL_ONE_MINUS_SRC_COLOR);

			GameObject.globals.effectManager.addEffect(particle);
		}

		windSprite.texture.setRotation(angle);
		windSprite.offset.set(position.x - windSprite.texture.getWidth() * 0.5f,
				position.y - windSprite.texture.getHeight() * 0.5f);
		windSprite.texture.setPivot(windSprite.texture.getWidth() * 0.5f,
				windSprite.texture.getHeight() * 0.5f);
		Renderer.draw(windSprite.texture, windSprite.offset, 8, true);

		return true;
	}

	@Override
	public final boolean isFinished() {
		Vector2 target = new Vector2();
		path.positionAt(target, path.duration);

		// Both expressions give 80 when flipped and 50 otherwise, so the explosion is square
		// either way.
		int halfWidth = this.flipped ? 80 : 50;
		int halfHeight = !this.flipped ? 50 : 80;

		SpawnSequence explode = new SpawnSequence(explodeFrames, target.x,
				target.y, halfWidth, halfHeight, 0.05f);
		globals.effectManager.addEffect(explode);

		// Flipped spells also release one particle per explode frame, 11 in all, with delays
		// rising by 0.02 from 0.5 to 0.7.
		if (this.flipped) {
			for (int i = 0; i < explodeFrames.length; i++) {
				Texture circle = explodeFrames[i];

				Particle2 particle = GameObject.globals.effectManager.getPool().acquire();

				if (particle != null) {
					particle.setDelay(0.5f + i * 0.02f).setDuration(1.5f)
							.setPosition(target.x, target.y)
							.setSize(tileHeight, tileWidth).setTexture(circle)
							.enableShrink().setLayer(7).setFadeIn(true)
							.setStartScale(3f);

					particle.sprite.setBlendDst(GL10.GL_ONE);
					particle.sprite.disableTint();

					GameObject.globals.effectManager.addEffect(particle);
				}
			}

		}

		// spawnSparks adds up to 50 more particles from the static pool.
		globals.effectManager.spawnSparks(target.x, target.y);
		globals.effectManager.addSmoke();
		globals.soundManager.play(explodeSound, 2f);

		AppUtils.vibrate2(globals.screenConfig.context, new long[] { 0L, 100L, 10L });
		return false;
	}
}
