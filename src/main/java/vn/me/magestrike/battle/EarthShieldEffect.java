/*
 * Draws a spinning rock orb with four stacked rock rings centred on the moving entity, and at the
 * end of the path queues the impact effects. updateMovement draws nothing while a delay is
 * pending, on the first call after onArrive, or while the entity is inactive. onArrive re-arms
 * that skipped frame and picks a random start angle. isFinished plays the hit sequence at the
 * path's end point, scatters rock debris only when flipped, then adds sparks, smoke, sound and
 * vibration.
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

public final class EarthShieldEffect extends MovingEntity {
	/**
	 * Set again by onArrive, so the first updateMovement call after each arrival only clears it
	 * and draws nothing.
	 */
	private boolean firstFrame = true;
	private float angle = 0.0f;
	private Texture rockTexture;
	private ParticleData orb;

	private Texture[] hitTextures;

	private SpriteState[] flames;

	public EarthShieldEffect(TextureManager textureManager) {

		int[] hitTextureNames = { R.drawable.earthhit_01, R.drawable.earthhit_02,
				R.drawable.earthhit_03, R.drawable.earthhit_04,
				R.drawable.earthhit_05, R.drawable.earthhit_07 };
		
		rockTexture = textureManager.loadTexture(R.drawable.earthrock);
		// One 20 by 20 size is shared by the orb, the rings and the debris particles.
		tileWidth = tileHeight = 20;

		orb = new ParticleData();
		orb.texture = new ShapeSprite(rockTexture, tileWidth, tileHeight);
		orb.angle = 1;
		orb.texture.setPivot(orb.texture.getWidth() * 0.5f,
				orb.texture.getHeight() * 0.5f);

		hitTextures = new Texture[hitTextureNames.length];
		for (int i = 0; i < hitTextureNames.length; i++)
		{
			hitTextures[i] = textureManager.loadTexture(hitTextureNames[i]);
		}
		
		// The rings all sit on the entity centre rather than trailing along the path; only their
		// sizes differ.
		flames = new SpriteState[4];
		for (int i = 0; i < flames.length; i++) {
			flames[i] = new SpriteState();
			flames[i].sprite = new TextureSprite(rockTexture,
					tileWidth, tileHeight);
			flames[i].scale = 1.0f;
			flames[i].sprite.disableTint();
			flames[i].sprite.setBlendDst(1);
		}
	}

	@Override
	public boolean updateMovement(float secondsElapsed) {
		if (this.delay > 0) {
			return true;
		}
		// The checks run in order: a pending delay, the skipped first frame, then an inactive
		// entity all return true without drawing.
		if (firstFrame){
			firstFrame = false;
			return true;
		}
		if (!active){
			return true;
		}
		float direction = path.getVelocityX();
		
		Renderer renderer = GameObject.globals.renderer;
		
		// The angle moves 720 degrees per second, two turns; at 0.016 s per frame that is 11.52
		// degrees. Only one wrap is applied per frame.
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
		// The offset is the top-left corner: a position of (100, 50) with a 20-wide orb gives (90,
		// 40).
		this.orb.offset.setPosition(this.position.x
				+ (-1 * this.orb.texture.getWidth() / 2.0f), this.position.y
				+ (-1 * this.orb.texture.getHeight() / 2.0f));
		this.orb.texture.setPivot(this.orb.texture.getWidth() / 2.0f,
				this.orb.texture.getHeight() / 2.0f);
		renderer.drawSprite(this.orb.texture, this.orb.offset, 8, true);
		
		for (int i = 0; i < flames.length; i++) {
			// The alpha only scales the size: ring i gets 20 + 8·(4−i)/4, so 28, 26, 24 and 22.
			float alpha = (float) (flames.length - i)
					/ (float) flames.length;
			flames[i].sprite.setColor(255, 255, 255, 255);
			float flameSize = alpha * tileWidth * 0.4f + tileWidth;
			flames[i].sprite
					.setWidth(flameSize);
			flames[i].sprite.setHeight(flameSize);
			flames[i].position.setPosition(
					this.position.x-( flames[i].sprite.getWidth()/2.f), 
					this.position.y-(flames[i].sprite.getHeight()/2.f));
			
			renderer.drawSprite(flames[i].sprite, flames[i].position,
					7, true);
		}
		
		return true;
	}

	@Override
	public void onArrive() {
		firstFrame = true;
		this.angle = AppUtils.random.nextInt(360);
	}

	@Override
	public boolean isFinished() {
		Vector2 target = new Vector2();
		this.path.positionAt(target, this.path.duration);
		
		// The six hit textures are played at the path's end point, with 80, 80 and 0.05 as the
		// remaining arguments.
		SpawnSequence sequence = new SpawnSequence(this.hitTextures, target.x, target.y, 80, 80, 0.05f);
		
		GameObject.globals.effectManager.addEffect(sequence);
		
		// The velocity goes into the shared scratch vector Vector2.VelocityFactory, which the
		// debris loop reads afterwards.
		path.velocityAt(Vector2.VelocityFactory, path.progress);
		if (flipped){
			
			for (int i = 0; i < 3; i++) {
				Particle2 particle = GameObject.globals.effectManager.getPool().acquire();
				// At most three debris pieces are made; the loop stops at the first empty pool
				// slot.
				if(particle == null)
					break;
				
				// Each component lands in [v/4, 3v/4): a velocity x of 40 gives 10 to 30.
				float velX = (Vector2.VelocityFactory.x/4.f) + AppUtils.random.nextFloat() * (Vector2.VelocityFactory.x/2.f);
				float velY =  (Vector2.VelocityFactory.y/4.f) + AppUtils.random.nextFloat() * (Vector2.VelocityFactory.y/2.f);
				particle
						.setDelay(0)
						.setDuration(0.5f)
						.setPosition(target.x-10+AppUtils.random.nextInt(20),
								target.y-10+AppUtils.random.nextInt(20))
						.setSize(tileWidth, tileHeight)
						.setVelocity(velX,
								velY)
						.setAcceleration(0, -10).setTexture(this.rockTexture)
						.setStartScale(2).setLayer(11).enableShrink();
				GameObject.globals.effectManager.addEffect(particle);
			}
		}
		
		GameObject.globals.effectManager.spawnSparks(target.x, target.y);
		GameObject.globals.effectManager.addSmoke();
		GameObject.globals.soundManager.play(this.explodeSound, 2.0f);
		AppUtils.vibrate2(GameObject.globals.screenConfig.context, new long[] {0, 100, 10});

		return false;
	}

}
