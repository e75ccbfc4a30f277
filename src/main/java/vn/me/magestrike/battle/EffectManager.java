/*
 * Owns the list of live battle effects and the textures, sprites and sounds those effects share.
 * Spawn and show methods build particles, projectiles, banners and animations and append them to
 * the list, and update(deltaTime, target) advances each one and drops any whose update returns
 * false. Particles come from two sources: the static Particle.pool, which is scanned for inactive
 * slots, and the ParticlePool, whose acquire may return null. The stone banner, exp banner, shot
 * hint and turn banner are single reused instances that are restarted and appended only when they
 * are not already in the list.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.FloatMath;

import java.util.ArrayList;

import vn.me.magestrike.R;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Sound;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.util.AppUtils;

public final class EffectManager extends GameObject {
	/**
	 * Live effects in insertion order. Only the show methods check for an instance that is already
	 * in the list before adding it.
	 */
	private ArrayList<Effect> effects = new ArrayList<Effect>();
	private TextureSprite explodeAnim;
	public Texture particleTexture;
	private Texture orangeParticle;
	private TextureSprite castAnim;
	private ShapeSprite shellSprite;
	private FlashEffect shotHint;
	private FlashEffect turnBanner;
	private Sound battleMusic;
	private Sound alertSound;
	private Sound windSound;
	private TimedEffect stoneBonus;
	private TimedEffect expBonus;
	private ParticlePool pool;

	public EffectManager(TextureManager textureManager) {
		explodeAnim = new TextureSprite(textureManager
				.loadTexture(R.drawable.explode1), 90f, 70f);

		particleTexture = textureManager
				.loadTexture(R.drawable.particle1);

		orangeParticle = textureManager
				.loadTexture(R.drawable.particle_mainorange);

		// Seeds the static Particle.pool that spawnSparks and spawnParticles scan, so it must run
		// before either of them is called.
		Particle.initPool(particleTexture);

		castAnim = new TextureSprite(textureManager
				.loadTexture(R.drawable.cast1), 60f, 60f);

		shellSprite = new ShapeSprite(textureManager
				.loadTexture(R.drawable.shell), 24f, 24f);
		shellSprite.setPivot(shellSprite.getWidth() / 2,
				shellSprite.getHeight() / 2);

		ExpBitmapSource expBitmapSource = new ExpBitmapSource(this);
		// The hint texture is filled from ExpBitmapSource, which renders the session player's name
		// as text.
		shotHint = new TurnHint(this, new TextureSprite(textureManager
				.loadTexture(expBitmapSource, true), 256f, 128f));

		turnBanner = new FlashEffect(new TextureSprite(textureManager
				.loadTextureCopy(Layout.debugMode ? R.drawable.yourturn_eng
						: R.drawable.yourturn_vn), 200f, 100f));

		battleMusic = globals.soundManager.loadSound(R.raw.track5);
		alertSound = globals.soundManager.loadSound(R.raw.track4);
		windSound = globals.soundManager.loadSound(R.raw.wind);

		stoneBonus = new TimedEffect(new TextureSprite(textureManager
				.loadTexture(R.drawable.bonus_stone_increase), 256f, 128f),
				144f, 46f);
		expBonus = new TimedEffect(new TextureSprite(textureManager
				.loadTexture(R.drawable.bonus_exp_increase), 256f, 128f),
				400f, 46f);

		pool = new ParticlePool();
	}

	@Override
	public final void update() {

	}

	/**
	 * Activates up to 50 inactive particles from Particle.pool at (x, y), each in a random
	 * direction at a speed of up to 25. Velocity is drawn by rejection: a point in the square from
	 * -1 to 1 is redrawn until it falls inside the unit disc. For example, (0.8, 0.7) gives 0.64 +
	 * 0.49 = 1.13 > 1 and is rejected.
	 */
	public final void spawnSparks(float x, float y) {
		float vx, vy;
		final Particle[] pool = Particle.pool;

		int i = 0, c = 0;
		final int count = 50;

		// Exactly count passes run and each takes at most one particle, so a busy pool yields
		// fewer sparks instead of blocking.
		while (c < count) {
			if (i >= pool.length) {
				i = 0;
			}

			final int start = i;
			while (i < pool.length) {
				Particle p = pool[i];
				if (!p.active) {
					vx = -1 + 2 * AppUtils.random.nextFloat();
					vy = -1 + 2 * AppUtils.random.nextFloat();

					while (vx * vx + vy * vy > 1) {
						vx = -1 + 2 * AppUtils.random.nextFloat();
						vy = -1 + 2 * AppUtils.random.nextFloat();
					}

					final float speed = 25;

					p.reset(particleTexture, 1f,
							AppUtils.random.nextFloat() * 0.25f, x, y,
							vx * speed, vy * speed, 20, 20);

					this.effects.add(p);
					break;
				}
				i++;
			}

			// The next pass starts one slot after where this pass began, not after the particle it
			// found, so consecutive passes can scan overlapping slots.
			i = start + 1;
			c++;
		}
	}

	/**
	 * Takes one particle from the ParticlePool and sends it from (x, y) in a random direction at
	 * up to speed. It shrinks over duration on layer 10. When acquire returns null, nothing is
	 * spawned.
	 */
	public final void spawnBurst(float duration, float x, float y,
			float width, float height, float speed, Texture texture) {
		Particle2 particle = pool.acquire();
		if (particle != null) {
			float vx = -1 + 2 * AppUtils.random.nextFloat();
			float vy = -1 + 2 * AppUtils.random.nextFloat();

			while (vx * vx + vy * vy > 1) {
				vx = -1 + 2 * AppUtils.random.nextFloat();
				vy = -1 + 2 * AppUtils.random.nextFloat();
			}

			particle.setDelay(0f).setDuration(duration)
					.setPosition(x, y).setKeepAspect(true).setSize(width,height)
					.setVelocity(vx * speed, vy * speed)
					.setTexture(texture).enableShrink().setLayer(10);

			this.addEffect(particle);
		}
	}

	/**
	 * A configurable form of spawnSparks: count particles start within randomRadius of (x, y), and
	 * each velocity axis is uniform in [-range, range]. WaterCircleSpell calls it with count 50,
	 * range 20, radius 5, randomSize 0.5, minDuration 1 and randomDuration 0. That gives sizes in
	 * [0, 0.5), a duration of exactly 1 and up to 20 per axis.
	 */
	public final void spawnParticles(float x, float y, int count, int range,
			Texture particleTexture, float randomRadius, float randomSize,
			float minDuration, float randomDuration) {
		final Particle[] pool = Particle.pool;

		int i = 0, c = 0;

		while (c < count) {
			if (i >= pool.length) {
				i = 0;
			}

			final int start = i;
			while (i < pool.length) {
				Particle p = pool[i];
				if (!p.active) {
					float px = x;
					float py = y;

					if (randomRadius != 0) {
						// The angle is uniform over a full turn and the distance is uniform up to
						// randomRadius, so points cluster toward the centre.
						float angle = AppUtils.random.nextFloat() * 6.28318f;
						float dist = AppUtils.random.nextFloat() * randomRadius;

						px = FloatMath.cos(angle) * dist + x;
						py = FloatMath.sin(angle) * dist + y;
					}

					float size = 0;

					// A zero randomSize leaves the size at 0; otherwise the size is uniform in [0,
					// randomSize).
					if (randomSize != 0) {
						size = randomSize * AppUtils.random.nextFloat();
					} else {
						size = randomSize;
					}

					float duration = randomDuration == 0 ? minDuration : minDuration + AppUtils.random.nextFloat() * randomDuration;

					p.reset(particleTexture, duration, size, px, py, range
							* (-1 + 2 * AppUtils.random.nextFloat()), range
							* (-1 + 2 * AppUtils.random.nextFloat()), 30, 30);

					this.effects.add(p);
					break;
				}
				i++;
			}

			i = start + 1;
			c++;
		}
	}

	/**
	 * Steps every effect by deltaTime and removes any whose update returns false. The i-- after a
	 * removal stops the element that shifted into slot i from being skipped. Because size() is
	 * re-read on each pass, effects appended during the loop are reached in the same frame.
	 */
	@Override
	public final void update(float deltaTime, GameObject target) {
		for (int i = 0; i < effects.size(); i++) {
			Effect effect = effects.get(i);

			if (!effect.update(deltaTime)) {
				effects.remove(i--);
			}
		}
	}

	/**
	 * Redraws the stone banner with the change as a caption. A positive i uses the increase image
	 * with a leading plus, so 5 gives "+5". Zero or a negative value uses the decrease image and
	 * the plain number, so -3 gives "-3" and 0 gives "0".
	 */
	public final void showStoneChange(int i) {

		Bitmap source;
		if (i > 0) {
			source = AppUtils.loadBitmap(this.globals.screenConfig.context.getResources(),
					R.drawable.bonus_stone_increase);
			AppUtils.drawCaption(source, "+" + i,
					new Color().rgb(225, 198, 145));
		} else {
			source = AppUtils.loadBitmap(this.globals.screenConfig.context.getResources(),
					R.drawable.bonus_stone_decrease);
			AppUtils.drawCaption(source, "" + i,
					new Color().rgb(225, 198, 145));
		}

		// With a null bitmap the sprite keeps its previous image, but the banner is still
		// restarted below.
		if (source != null) {
			stoneBonus.sprite.setBitmap(source, true);
		}

		// The same stoneBonus object is restarted on every call and appended once.
		stoneBonus.resetTimer();
		if (!effects.contains(stoneBonus)) {
			effects.add(stoneBonus);
		}
	}

	/**
	 * Each call makes a new Projectile that shares the one shellSprite.
	 */
	public final void addShellTrail(Vector2 worldFrom, Vector2 worldTo) {
		Projectile projectile = new Projectile(shellSprite);
		projectile.launch(worldFrom, worldTo);

		effects.add(projectile);
	}

	public final void addDamageNumber(DigitRenderer digitRenderer, int damage,
			float posx, float posy) {
		TrailEffect trail = new TrailEffect(digitRenderer, damage, posx, posy);

		effects.add(trail);
	}

	public final void addEffect(Effect effect) {
		effects.add(effect);
	}

	public final void addSmoke() {
		SparkEmitter emitter = new SparkEmitter();

		effects.add(emitter);
	}

	public final void spawnSparkAt(float x, float y) {
		spawnBurst(1.0f, x, y, 4f, 4f, 10, orangeParticle);
	}

	/**
	 * Follows the same flow as showStoneChange, using the exp images and the single expBonus
	 * instance.
	 */
	public final void showExpChange(int i) {

		Bitmap source;
		if (i > 0) {
			source = AppUtils.loadBitmap(this.globals.screenConfig.context.getResources(),
					R.drawable.bonus_exp_increase);
			AppUtils.drawCaption(source, "+" + i,
					new Color().rgb(225, 198, 145));
		} else {
			source = AppUtils.loadBitmap(this.globals.screenConfig.context.getResources(),
					R.drawable.bonus_exp_decrease);
			AppUtils.drawCaption(source, "" + i,
					new Color().rgb(225, 198, 145));
		}

		if (source != null) {
			expBonus.sprite.setBitmap(source, true);
		}

		expBonus.resetTimer();
		if (!effects.contains(expBonus)) {
			effects.add(expBonus);
		}
	}

	public final void showHint() {
		// The shot hint and the turn banner exclude each other: each starts only while the other's
		// timer is at or below zero. hideTurnBanner zeroes the banner timer so the hint can start.
		if (turnBanner.timer <= 0) {
			shotHint.trigger();
			if (!effects.contains(shotHint)) {
				effects.add(shotHint);
			}
		}
	}

	public final void addBlast(float x, float y) {
		FollowEffect blast = new FollowEffect();
		blast.follower.start(this.explodeAnim, 3, 2);
		blast.start(x, y);

		effects.add(blast);
	}

	public final void hideTurnBanner() {
		turnBanner.timer = 0;
	}

	/** One orange particle at pos, moving at vel, after delay seconds. */
	public final void spawn(Vector2 pos, Vector2 vel, float delay) {
		// Does nothing when the shared pool has no free particle.
		Particle2 particle = pool.acquire();
		if (particle != null) {
			addEffect(particle.setDelay(delay).setDuration(1f).setPosition(pos.x, pos.y).setSize(8f, 8f)
					.setVelocity(vel.x, vel.y).setTexture(orangeParticle).enableShrink());
		}
	}

	public final void showTurnBanner() {
		if (shotHint.timer <= 0) {
			turnBanner.trigger();
			if (!effects.contains(turnBanner)) {
				effects.add(this.turnBanner);
			}
		}
	}

	/**
	 * Every cast also plays battleMusic if that sound loaded.
	 */
	public final void addCast(float x, float y) {
		FollowEffect cast = new FollowEffect();
		cast.follower.start(this.castAnim, 4, 3);
		cast.start(x, y);

		effects.add(cast);

		if (this.battleMusic != null) {
			globals.soundManager.play(this.battleMusic);
		}
	}

	public final void playAlert() {
		if (this.alertSound != null) {
			globals.soundManager.play(alertSound, 3F);
		}

	}

	public final void playWind() {
		if (this.windSound != null) {
			globals.soundManager.play(windSound, 5);
		}
	}

	/**
	 * Spells draw from this same ParticlePool, so their particles compete with spawnBurst and
	 * spawn for free slots.
	 */
	public final ParticlePool getPool() {
		return pool;
	}
}
