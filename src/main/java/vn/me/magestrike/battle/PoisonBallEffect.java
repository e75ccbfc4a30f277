/*
 * Draws a spinning poison orb, and when flipped in its last 0.8 s of flight emits a trail particle
 * each frame. At the end of the path it queues the impact effects. Drawing is skipped while a
 * delay is pending, on the first call after onArrive, and while the entity is inactive. isFinished
 * plays the hit sequence and a particle spray at the path's end point, and leaves one lingering
 * cloud at the entity's current position. Then smoke, sound and vibration follow.
 */
package vn.me.magestrike.battle;

import android.util.FloatMath;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.util.AppUtils;

public final class PoisonBallEffect extends MovingEntity {

	private ParticleData orb;
	private boolean firstFrame = true;

	private float angle = 0.0f;

	private Texture[] hitTextures;

	private Texture texture;

	private Texture hitTexture;
	
	public PoisonBallEffect(TextureManager textureManager) {
		this.tileWidth = tileHeight = 16;

		this.texture = textureManager.loadTexture(R.drawable.poisonball_01);

		orb = new ParticleData();
		orb.texture = new ShapeSprite(this.texture, tileWidth, tileHeight);
		orb.angle = 1;
		orb.texture.setPivot(orb.texture.getWidth() / 2.0f,
				orb.texture.getHeight() / 2.0f);

		int[] hitTextureNames = { R.drawable.poisonhit_01,
				R.drawable.poisonhit_02, R.drawable.poisonhit_03, R.drawable.poisonhit_04, 
		};
		this.hitTextures = new Texture[hitTextureNames.length];
		for (int i = 0; i < hitTextureNames.length; i++) {
			hitTextures[i] = textureManager.loadTexture(hitTextureNames[i]);
		}
		
		// This standalone texture, the same image as the last hit frame, is what the particle
		// spray in isFinished uses.
		this.hitTexture = textureManager.loadTexture(R.drawable.poisonhit_04);
	}

	@Override
	public boolean updateMovement(float secondsElapsed) {
		if (this.delay > 0) {
			return true;
		}
		if (firstFrame){
			firstFrame = false;
			return true;
		}
		if (!active){
			return true;
		}
		float direction = path.getVelocityX();
		
		Renderer renderer = GameObject.globals.renderer;
		
		// Two turns per second, the same rule as the other spinning orbs.
		if (direction > 0){
			this.angle -= (360.f * secondsElapsed * 2.f);
			if (angle < 0)
				angle += 360;
		}
		else{
			this.angle += (360.f * secondsElapsed * 2.f);
			if (angle > 360)
				angle -= 360;
		}
		
		this.orb.texture.setRotation(angle);
		this.orb.texture.setWidth(this.tileWidth);
		this.orb.texture.setHeight(this.tileHeight);
		this.orb.offset.setPosition(this.position.x
				+ (-1 * this.orb.texture.getWidth() / 2.0f), this.position.y
				+ (-1 * this.orb.texture.getHeight() / 2.0f));
		this.orb.texture.setPivot(this.orb.texture.getWidth() / 2.0f,
				this.orb.texture.getHeight() / 2.0f);
		renderer.drawSprite(this.orb.texture, this.orb.offset, 8, true);

		// A duration of -1 is excluded; otherwise the branch runs once the remaining time drops
		// below 0.8, for example 2.0 − 1.5 = 0.5.
		if (flipped && path.duration != -1 && path.duration - path.progress < 0.8f){
			//Launch trail
			Vector2 target = Vector2.PositionFactory.setPosition(this.position.x, this.position.y);
			Particle2 particle = GameObject.globals.effectManager.getPool().acquire();

			if(particle != null)
			{
				// This local angle shadows the field and holds it in radians for the cosine and
				// sine below.
				float angle = (float) Math.toRadians(this.angle);
				float velX = (float) FloatMath.cos(angle) * 3;
				float velY = (float) FloatMath.sin(angle) * 3;
				Texture texture = this.texture;
				// The speed is 3·5 = 15 along the orb's angle. The acceleration swaps the two
				// components, and the delay equals the remaining flight time, so a 0.5 s remainder
				// waits 0.5 s.
				particle
					.setFadeIn(true)
					.setDelay(path.duration - path.progress)
					.setDuration(1.5f)
					.setPosition(target.x, target.y)
					.setVelocity(velX * 5,velY * 5)
					.setAcceleration(velY, velX)
					.setSize(14,14)
					.setTexture(texture)
					.enableShrink()
					.setLayer(7)
					.setFadeIn(false).setKeepAspect(false);
				particle.sprite.setBlendDst(1);
				GameObject.globals.effectManager.addEffect(particle);
			}
		}
		return true;
	}

	@Override
	public void onArrive() {
		this.firstFrame = true;
		this.angle = AppUtils.random.nextInt(360);
	}

	@Override
	public boolean isFinished() {
		Vector2 target = new Vector2();
		this.path.positionAt(target, this.path.duration);
		
		// The four hit frames play at 60 by 60 with 0.15 as the last argument.
		SpawnSequence sequence = new SpawnSequence(this.hitTextures, target.x, target.y, 60,60, 0.15f);
		GameObject.globals.effectManager.addEffect(sequence);
		
		GameObject.globals.effectManager.spawnParticles(target.x, target.y, 30,15, this.hitTexture, 10, 0.5f, 1.5f, 0);
		
		Texture texture = this.texture;
		// This cloud uses the entity's current position, not the path end point computed above.
		Vector2 target2 = Vector2.PositionFactory.setPosition(this.position.x, this.position.y);
		Particle2 particle = GameObject.globals.effectManager.getPool().acquire();
		if(particle != null)
		{
			// The cloud waits 1 s, lasts 3 s, starts at four times its 30 by 30 size, and shrinks
			// and fades out.
			particle
				.enableFadeOut()
				.setDelay(1.0f)
				.setDuration(3.0f)
				.setPosition(target2.x, target2.y)
				.setSize(30,30)
				.setTexture(texture)
				.enableShrink()
				.setLayer(7)
				.setFadeIn(false).setStartScale(4);
			particle.sprite.setBlendDst(769);
			particle.sprite.disableTint();
			GameObject.globals.effectManager.addEffect(particle);
		}

		GameObject.globals.effectManager.addSmoke();
		GameObject.globals.soundManager.play(this.explodeSound, 2.0f);
		AppUtils.vibrate2(GameObject.globals.screenConfig.context, new long[] {0, 100, 10});
		return false;
	}
}
