/*
 * Builds and animates an aura around a mob that is using a skill; the preset is chosen by the
 * mob's width value. Types 101, 103 and 104 keep eight ring sprites that restart one at a time on
 * a short timer while a centre sprite spins. Type 102 restarts its rings at random rotations and
 * has no centre. Type 105 emits pooled particles, and any other value spins a single bound sprite.
 * render must run each frame with the mob's base point, because every angle and timer advances
 * only there.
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
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.util.AppUtils;

/**
 * Special effect when using a skill
 */
public final class SkillEffect {

	/**
	 * Ring slots; each slot's angle field holds its remaining life, running from 1 down to 0 or
	 * below, not a rotation.
	 */
	protected ParticleData[] parts;
	protected final int skillType;
	protected ShapeSprite centerSprite;
	protected ShapeSprite boundSprite;
	/**
	 * This multiplier is applied to ring sizes only, never to the centre or bound sprite.
	 */
	private float scale;
	/**
	 * Rotation in degrees, used for the centre sprite, the bound sprite and newly restarted rings.
	 */
	private float angle;
	private int counter;
	/**
	 * Seconds until tickTimer fires again; because it starts at 0, the first check fires at once.
	 */
	private float timer;
	
	public SkillEffect(TextureManager textureManager, Mob skillMob, float diameter) {
		
		this.scale = 1;
		this.angle = 0;
		this.counter = 0;
		this.timer = 0;
		
		// Halve the size for these teams
		switch(skillMob.team) {
		case 8: diameter *= .5f; break;
		case 9: diameter *= .5f; break;
		case 10: diameter *= .5f; break;
		}
		
		// With diameter 40, height is 96 and width is 192, so types 101 and 103 build 192 by 96
		// rings while 102 and 104 build 192 by 192 rings.
		final float height = diameter * 2.4f, width = diameter * 4.8f;
		// Type 105 and every value outside 101 to 104 take the default branch, which builds only
		// the bound sprite.
		this.skillType = skillMob.width;
		switch(this.skillType) {
		
			case 101:	
				{
					// Explosion highlight sprites
					final int[] seq = new int[] {
							R.drawable.firecircle_04, R.drawable.firecircle_04, R.drawable.firecircle_04, R.drawable.firecircle_04,
							R.drawable.firecircle_04, R.drawable.firecircle_04, R.drawable.firecircle_04, R.drawable.firecircle_04
					};
					
					this.parts = new ParticleData[seq.length];
					for(int i=0; i<seq.length; i++) {
						parts[i] = new ParticleData();
						parts[i].texture = new ShapeSprite(textureManager.loadTexture(seq[i]), width, height);
						// The pivot lies on the edge at height 0, so rotation swings the ring
						// about that edge rather than about its middle.
						parts[i].texture.setPivot(parts[i].texture.getWidth()*.4296875f, parts[i].texture.getHeight() * 0f);
						parts[i].angle = 0;
					}
					
					// Center
					this.centerSprite = new ShapeSprite(textureManager.loadTexture(R.drawable.firecircle_04), width, height);
					centerSprite.setPivot(centerSprite.getWidth()*.4296875f, centerSprite.getHeight() * 0f);
					centerSprite.setScale(.5f);
				}
				break;
				
			case 104:
				{
					// Explosion highlight sprites
					final int[] seq = new int[] {
							R.drawable.earthcircle_01, R.drawable.earthcircle_01, R.drawable.earthcircle_01, R.drawable.earthcircle_01, 
							R.drawable.earthcircle_01, R.drawable.earthcircle_01, R.drawable.earthcircle_01, R.drawable.earthcircle_01
					};
					
					this.parts = new ParticleData[seq.length];
					for(int i=0; i<seq.length; i++) {
						parts[i] = new ParticleData();
						parts[i].texture = new ShapeSprite(textureManager.loadTexture(seq[i]), width, width);
						parts[i].texture.setPivot(parts[i].texture.getWidth() * 0.5f, parts[i].texture.getHeight() * 0.5f);
						parts[i].angle = 0;
						parts[i].texture.getShape().setBlendEnabled(true);
						// The later call wins, so these ring shapes end up with blending off.
						parts[i].texture.getShape().setBlendEnabled(false);
					}
					
					// Center
					this.centerSprite = new ShapeSprite(textureManager.loadTexture(R.drawable.earthcircle_01), width, width);
					centerSprite.setPivot(centerSprite.getWidth() * 0.5f, centerSprite.getHeight() * 0.5f);
					centerSprite.setScale(.5f);
				}
				break;
				
			case 102:
				{
					// Explosion highlight sprites
					final int[] seq = new int[] {
							R.drawable.watercircle_01, R.drawable.watercircle_02, R.drawable.watercircle_03, R.drawable.watercircle_04,
							R.drawable.watercircle_01, R.drawable.watercircle_02, R.drawable.watercircle_03, R.drawable.watercircle_04
					};
					
					this.parts = new ParticleData[seq.length];
					for(int i=0; i<seq.length; i++) {
						parts[i] = new ParticleData();
						parts[i].texture = new ShapeSprite(textureManager.loadTexture(seq[i]), width, width);
						parts[i].texture.setPivot(parts[i].texture.getWidth() * 0.5f, parts[i].texture.getHeight() * 0.5f);
						parts[i].angle = 0;
						// Type 102 builds no centre sprite, and its render branch never reads one.
						parts[i].texture.disableBlend();
					}
				}
				break;
				
			case 103:
				{
					// Explosion highlight sprites
					final int[] seq = new int[] {
							R.drawable.poisoncircle_04, R.drawable.poisoncircle_04, R.drawable.poisoncircle_04, R.drawable.poisoncircle_04,
							R.drawable.poisoncircle_04, R.drawable.poisoncircle_04, R.drawable.poisoncircle_04, R.drawable.poisoncircle_04
					};
					
					this.parts = new ParticleData[seq.length];
					for(int i=0; i<seq.length; i++) {
						parts[i] = new ParticleData();
						parts[i].texture = new ShapeSprite(textureManager.loadTexture(seq[i]), width, height);
						parts[i].texture.setPivot(parts[i].texture.getWidth() * 0.4296875f, parts[i].texture.getHeight() * 0f);
						parts[i].angle = 0;
						parts[i].texture.disableBlend();
					}
					
					// Center
					this.centerSprite = new ShapeSprite(textureManager.loadTexture(R.drawable.poisoncircle_04), width, height);
					centerSprite.setPivot(centerSprite.getWidth() * 0.4296875f, centerSprite.getHeight() * 0);
					centerSprite.setScale(.5f);
					centerSprite.disableBlend();
				}
				break;
			default:
				{
					// A square 2.8 times the diameter (112 for diameter 40), pivoted at its centre
					// so that it spins in place.
					this.boundSprite = new ShapeSprite(textureManager.loadTexture(R.drawable.character_bound), 2.8f*diameter, 2.8f*diameter);
					this.boundSprite.setPivot(boundSprite.getWidth() / 2, boundSprite.getHeight() / 2);
				}
				
		}
	}
	
	// Tick the timer, returns true if timer has done
	private boolean tickTimer(final float deltatime, final float delay) {
		// Overshoot is dropped, not carried over: with delay 0.032 and deltaTime 0.02, timer runs
		// 0.032, 0.012, -0.008, so it fires on every second call.
		this.timer -= deltatime;
		if(this.timer < 0) {
			this.timer = delay;
			return true;
		}
		else return false;
	}
	
	public final void setScale(float scale) {
		this.scale = scale;
	}
	
	public final void render(Player p, float deltaTime,
			Renderer renderer, float baseX, float baseY, boolean killed) {
		
		// For a killed mob nothing is drawn, and every angle and timer stays frozen.
		if(killed) return;
		
		switch(this.skillType) {
			default:
				{
					// Rotate it
					angle -= 5;
					// Keeps angle in (0, 360]; starting from 0, one step gives 355.
					if(angle <= 0) angle += 360f;
					boundSprite.setRotation(angle);
					
					// Draw it
					renderer.draw(boundSprite, 
							Vector2.PositionFactory.create(baseX - boundSprite.getWidth()/2, baseY - boundSprite.getHeight()/2)
						, 4, true);
				}
				break;
				
			case 101:
				{
					// All rings and the centre share one draw position, offset from the base by
					// fractions of the first ring's size; every ring has that same size.
					final float cx = baseX - parts[0].texture.getWidth() * .46f;
					final float cy = baseY - parts[0].texture.getHeight() * .02f;
					ParticleData xpart = null;
					final Vector2 drawPosition = Vector2.PositionFactory.create(cx, cy);
	
					// Border particle, until animation over
					for(int i=0; i<parts.length; i++) {
						ParticleData pd = parts[i];
						if(pd.angle > 0) {
							// Scale rises and then falls as angle runs from 1 to 0, peaking at
							// half the multiplier near 0.5; for example, angle 0.7 gives 0.3 times
							// scale. At 0.06 per frame, a ring shows for about 17 frames.
							pd.texture.setScale(this.scale * (.5f - Math.abs(.5f - pd.angle)));
							renderer.draw(pd.texture, drawPosition, 10, true);
							if(pd.angle > 0) pd.angle -= .06f;
						}
						
						// The first idle slot in array order becomes the restart candidate,
						// including a slot that reached 0 earlier in this same loop.
						if(xpart == null && pd.angle <= 0) xpart = pd;
					}
					
					// Center sprite
					centerSprite.setRotation(angle);
					renderer.draw(this.centerSprite, drawPosition, 11, true);
					
					// Reset angle
					if(xpart != null && tickTimer(deltaTime, 0.032f)) {
						// tickTimer is only reached when a slot is idle, so the timer pauses while
						// all eight rings are busy.
						xpart.angle = 1f;
						xpart.speed = angle;
						// A restarted ring keeps the rotation the centre has this frame, while the
						// centre itself keeps turning.
						xpart.texture.setRotation(angle);
					}
					
					angle -= 5;
					if(angle <= 0) angle += 360f;
				}
				break;
				
			case 104:
				{
					final float cx = baseX - parts[0].texture.getWidth() * .5f;
					final float cy = baseY - parts[0].texture.getHeight() * .5f;
					ParticleData xpart = null;
					final Vector2 drawPosition = Vector2.PositionFactory.create(cx, cy);
	
					// Border particle, until animation over
					for(int i=0; i<parts.length; i++) {
						ParticleData pd = parts[i];
						if(pd.angle > 0) {
							// These rings only shrink: scale falls from half the multiplier by
							// 0.07 of it per frame, so each ring shows for about 8 frames.
							pd.texture.setScale(pd.angle / 2f * this.scale);
							renderer.draw(pd.texture, drawPosition, 10, true);
							if(pd.angle > 0) pd.angle -= .14f;
						}
						
						if(xpart == null && pd.angle <= 0) xpart = pd;
					}
					
					// Center sprite
					centerSprite.setRotation(angle);
					renderer.draw(this.centerSprite, drawPosition, 11, true);
					
					// Reset angle
					if(xpart != null && tickTimer(deltaTime, 0.032f)) {
						xpart.angle = 1f;
						xpart.speed = angle;
						xpart.texture.setRotation(angle);
					}
					
					angle -= 5;
					if(angle <= 0) angle += 360f;
				}
				break;
				
			case 102:
				{
					final float cx = baseX - parts[0].texture.getWidth() * .5f;
					final float cy = baseY - parts[0].texture.getHeight() * .5f;
					ParticleData xpart = null;
					final Vector2 drawPosition = Vector2.PositionFactory.create(cx, cy);
					
					// Border particle, until animation over
					for(int i=0; i<parts.length; i++) {
						ParticleData pd = parts[i];
						if(pd.angle > 0) {
							pd.texture.setScale(this.scale * (.5f - Math.abs(.5f - pd.angle)));
							renderer.draw(pd.texture, drawPosition, 10, true);
							// At 0.02 per frame, each ring shows for about 50 frames.
							if(pd.angle > 0) pd.angle -= .02f;
						}
						
						if(xpart == null && pd.angle <= 0) xpart = pd;
					}
					
					// Reset angle
					if(xpart != null && tickTimer(deltaTime, 0.16f)) {
						// angle is only rerolled here, to a value from 0 to 359 at each restart;
						// this type never steps it.
						angle = AppUtils.random.nextInt(360);
						xpart.angle = 1f;
						xpart.speed = angle;
						xpart.texture.setRotation(angle);
					}
				}
				break;
				
			case 103:
				{
					final float cx = baseX - parts[0].texture.getWidth() * .46f;
					final float cy = baseY - parts[0].texture.getHeight() * .02f;
					ParticleData xpart = null;
					final Vector2 drawPosition = Vector2.PositionFactory.create(cx, cy);
	
					// Border particle, until animation over
					for(int i=0; i<parts.length; i++) {
						ParticleData pd = parts[i];
						if(pd.angle > 0) {
							pd.texture.setScale(this.scale * (.5f - Math.abs(.5f - pd.angle)));
							// Rings are drawn on layer 11 and the centre on layer 10, the reverse
							// of type 101.
							renderer.draw(pd.texture, drawPosition, 11, true);
							if(pd.angle > 0) pd.angle -= .06f;
						}
						
						if(xpart == null && pd.angle <= 0) xpart = pd;
					}
					
					// Center sprite
					centerSprite.setRotation(angle);
					renderer.draw(this.centerSprite, drawPosition, 10, true);
					
					// Reset angle
					if(xpart != null && tickTimer(deltaTime, 0.032f)) {
						xpart.angle = 1f;
						xpart.speed = angle;
						xpart.texture.setRotation(angle);
					}
					
					angle -= 5;
					if(angle <= 0) angle += 360f;
				}
				break;
				
			case 105:
				{
					this.counter++;
					// counter passes 3 on every fourth call, so one particle is tried per four
					// calls.
					if(counter > 3) {
						counter = 0;
						final Texture texture = GameObject.globals.effectManager.particleTexture;
						Vector2 drawPosition = Vector2.PositionFactory.create(baseX, baseY - 20);
						
						Particle2 p2 = GameObject.globals.effectManager.getPool().acquire();
						// If the pool returns no particle, this round spawns nothing.
						if(p2 != null) {
							
							// Horizontal speed ranges from 10 to 30 and is negated when
							// p.direction is Side.RIGHT; vertical speed lies in (-4, 0].
							float vx = AppUtils.random.nextFloat() *  20f + 10f;
							float vy = AppUtils.random.nextFloat() * 4f;
							if(p.direction == Side.RIGHT) vx = -1 * vx;
							
							// The start x varies from drawPosition.x - 5 to drawPosition.x + 4,
							// and y from baseY - 17 to baseY - 12.
							p2.setDelay(1f).setDuration(2)
							.setPosition(drawPosition.x - 5 + AppUtils.random.nextInt(10), drawPosition.y + 3 + AppUtils.random.nextInt(6))
							.setSize(20f, 14f).setVelocity(vx, -Math.abs(vy))
							.setTexture(texture).enableShrink()
							.setLayer(7)
							.setDelay(1f)
							.setFadeIn(true)
							.setKeepAspect(true);
							
							p2.sprite.setBlendDst(GL10.GL_ONE_MINUS_SRC_COLOR);
							GameObject.globals.effectManager.addEffect(p2);
						}
					}
				}
				break;
		}
	}
}
