/*
 * Draws a fast-spinning fireball orb followed by a fading flame trail sampled along the path, and
 * at the end of the path queues the impact effects. updateMovement skips drawing while a delay is
 * pending, on the first call after onArrive, and while the entity is inactive. It places the trail
 * with the shared scratch vectors Vector2.VelocityFactory and Vector2.PositionFactory. isFinished
 * plays the hit sequence at the path's end point. When flipped it adds one burst particle per hit
 * texture, then sparks, smoke, sound and vibration.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.util.AppUtils;

public final class FireballEffect extends MovingEntity {

	private SpriteState[] flames;
	private float timer;
	private boolean firstFrame = true;
	private float angle = 0.0f;
	private ParticleData orb;

	private Texture fireballTexture;

	private Texture[] hitTextures;
	
	public FireballEffect(TextureManager textureManager) {
		tileWidth = tileHeight = 16;

		fireballTexture = textureManager.loadTexture(R.drawable.fireball_01);
		// Fourteen trail flames share the orb texture and are resized and faded every frame.
		flames = new SpriteState[14];
		for (int i = 0; i < flames.length; i++) {
			flames[i] = new SpriteState();
			flames[i].sprite = new TextureSprite(this.fireballTexture,
					tileWidth, tileHeight);
			flames[i].scale = 1.0f;
			flames[i].sprite.setBlendDst(1);
		}

		orb = new ParticleData();
		orb.texture = new ShapeSprite(this.fireballTexture, tileWidth, tileHeight);
		orb.angle = 1;
		orb.texture.setPivot(orb.texture.getWidth() / 2.0f,
				orb.texture.getHeight() / 2.0f);
		orb.texture.getShape().setBlendEnabled(false);
		orb.texture.getShape().setBlendEnabled(true);
		
		
		int[] hitTextureNames = { R.drawable.firehit_02, R.drawable.firehit_03,
				R.drawable.firehit_04, R.drawable.firehit_05,
				R.drawable.firehit_06 };
		this.hitTextures = new Texture[hitTextureNames.length];
		for (int i = 0; i < hitTextureNames.length; i++) {
			hitTextures[i] = textureManager.loadTexture(hitTextureNames[i]);
		}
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
		
		// The rotation is 1440 degrees per second, four turns, so a 0.016 s frame adds about 23
		// degrees.
		if (direction > 0){
			this.angle -= (360.f * secondsElapsed * 4.f);
			if (angle < 0)
				angle += 360;
		}
		else{
			this.angle += (360.f * secondsElapsed * 4.f);
			if (angle > 360)
				angle -= 360;
		}
		
		//Orb
		this.orb.texture.setRotation(angle);
		this.orb.texture.setWidth(this.tileWidth);
		this.orb.texture.setHeight(this.tileHeight);
		this.orb.offset.setPosition(this.position.x
				+ (-1 * this.orb.texture.getWidth() / 2.0f), this.position.y
				+ (-1 * this.orb.texture.getHeight() / 2.0f));
		this.orb.texture.setPivot(this.orb.texture.getWidth() / 2.0f,
				this.orb.texture.getHeight() / 2.0f);
		renderer.drawSprite(this.orb.texture, this.orb.offset, 8, true);
		//Trail, spaced by a fixed distance along the path
		
		path.velocityAt(Vector2.VelocityFactory, path.progress);
		// unitTime is the path time needed to cover 3 units at the current speed, so the flames
		// sit roughly 3 units apart: at speed 300 it is 0.01 s.
		float unitTime = 3.0f / Vector2.VelocityFactory.length();
		
		_movingEntitySection: 
		for (int i = 0; i < flames.length; i++) {
			float timeSpot = this.path.progress - i * unitTime;
			// Early in flight, flames whose sample time would fall before the start are left out,
			// so the trail grows as progress rises.
			if (timeSpot < 0)
				break _movingEntitySection;
			// Flame i fades as (14−i)/14 and shrinks with it. The head flame is 16 wide times 1.8
			// (28.8) when flipped, or 1.4 (22.4) otherwise.
			float alpha = (float) (flames.length - i)
					/ (float) flames.length;
			flames[i].sprite.setAlpha(alpha);
			float flameSize = tileWidth * alpha;
			float flapScale = (this.flipped) ? 1.8f : 1.4f;
			flames[i].sprite
					.setWidth(flapScale * flameSize);
			flames[i].sprite.setHeight(flapScale * flameSize);
			// Each flame is centred on the path point at its earlier time, stored in the shared
			// PositionFactory vector.
			this.path.positionAt(Vector2.PositionFactory, timeSpot);
			flames[i].position.setPosition(Vector2.PositionFactory.x
					- (flames[i].sprite.getWidth() / 2.0f),
					Vector2.PositionFactory.y
							- (flames[i].sprite.getHeight() / 2.0f));
			
			renderer.drawSprite(flames[i].sprite, flames[i].position,
					7, true);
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
		Vector2 target = new Vector2();
		this.path.positionAt(target, this.path.duration);
		
		SpawnSequence sequence = new SpawnSequence(this.hitTextures, target.x,target.y, 80,80, 0.075f);
		GameObject.globals.effectManager.addEffect(sequence);
		
		if (flipped){
			// One particle is made per hit texture, five in all, staggered by 0.02 s each (0 to
			// 0.08). An empty pool slot skips only that texture.
			for (int i = 0; i < hitTextures.length; i++) {
				Texture texture = hitTextures[i];
				Particle2 particle = GameObject.globals.effectManager.getPool().acquire();
				if(particle != null)
				{
					particle
						.setDelay(0.02f*i)
						.setDuration(1.5f)
						.setPosition(target.x, target.y)
						.setSize(tileWidth, tileHeight)
						.setTexture(texture)
						.enableShrink()
						.setLayer(7)
						.setFadeIn(true).setStartScale(3);
					particle.sprite.setBlendDst(1);
					particle.sprite.disableTint();
					GameObject.globals.effectManager.addEffect(particle);
				}
			}
		}

		GameObject.globals.effectManager.spawnSparks(target.x, target.y);
		GameObject.globals.effectManager.addSmoke();
		GameObject.globals.soundManager.play(this.explodeSound, 2.0f);
		AppUtils.vibrate2(GameObject.globals.screenConfig.context, new long[] {0, 100, 10});
		return false;
	}
}
