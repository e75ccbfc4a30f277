/*
 * Animates one battle character from per-action arrays of texture sprites, plus an optional effect
 * overlay and a shadow. The constructor picks frame id lists by mob.team, loads them through
 * loadFrames, which shares textures through frameCache, and starts on the idle frames. handleEvent
 * is called each tick with the wanted action and facing. It swaps frame and effect arrays and
 * timers when the action may change; otherwise it counts timers down and steps the indices. It
 * returns true when currentSprite was reassigned. draw renders the body, effect and shadow with a
 * vertical bob, and update applies alpha to the current arrays.
 */
package vn.me.magestrike.battle;

import java.util.HashMap;

import vn.me.magestrike.R;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.model.Mob;

public final class CharacterAnimator implements Drawable2 {
	private Side facing;
	private PlayerAction state;
	private float frameTimer = 0;
	private float effectTimer = 0;
	private float flashTimer = 0;
	private float bobPhase = 0f;
	private float bobVelocity = 0f;
	private int frameIndex = 0;
	/**
	 * True when the current one-shot animation has ended; while false, handleEvent keeps the
	 * running action unless BE_SHOOT_NORMAL or BAN is requested.
	 */
	boolean finished = true;

	private int effectIndex = 0;
	/**
	 * Only team 3 keeps this true; every other constructor branch clears it, which leaves the
	 * effect arrays null and skips every effect path.
	 */
	private boolean hasEffects = true;
	/**
	 * Maps a frame id to its loaded Texture, so an id reused by several actions is loaded once;
	 * team 4, for example, uses id 36 for five actions.
	 */
	private HashMap frameCache = new HashMap();

	/* Sprite chung */
	protected TextureSprite currentSprite;
	protected TextureSprite effectSprite;
	protected TextureSprite shadow;

	/**
	 * offsetX shifts the effect sprite by -20 or +20 depending on facing; offsetX2 and offsetY are
	 * added to every draw position but are not assigned anywhere in this class.
	 */
	private float offsetX = 0;
	private float offsetX2 = 0;
	private float offsetY = 0;

	/**
	 * Reload value for frameTimer after each step: 0.512 s, or 0.08 s while BE_SHOOT_NORMAL runs.
	 */
	private float frameDuration = 0.512f;
	/**
	 * Reload value for effectTimer: 0.16 s after a reset, or 0.08 s for BE_SHOOT_NORMAL.
	 */
	private float defaultFrameTime;

	private TextureSprite[] idleFrames;
	private TextureSprite[] moveFrames;
	private TextureSprite[] prepareFrames;
	private TextureSprite[] banFrames;
	private TextureSprite[] hitFrames;
	private TextureSprite[] fallFrames;
	private TextureSprite[] deathFrames;
	private TextureSprite[] openEyesFrames;
	private TextureSprite[] closeEyesFrames;
	private TextureSprite[] altHoldFrames;
	private TextureSprite[] currentFrames;
	private TextureSprite[] effects;
	private TextureSprite[] prepareEffects;
	private TextureSprite[] banEffects;
	private TextureSprite[] hitEffects;
	private TextureSprite[] currentEffects;

	/**
	 * Steps forward, but on the last frame sets finished instead, so handleEvent will accept the
	 * next action; BAN, CLOSE_EYES and OPEN_EYES step this way.
	 */
	private void advanceFrame() {
		if (frameIndex < currentFrames.length - 1)
			frameIndex++;
		else
			finished = true;
	}

	/**
	 * Fills frames[i] for each id, so frames must be at least ids.length long. An id of -1 gets a
	 * fixed placeholder drawable. Other ids are looked up in frameCache and, on a miss, loaded
	 * from a ScaledBitmapSource of type 14 and cached.
	 */
	private void loadFrames(TextureManager textureManager,
			TextureSprite[] frames, int[] ids, float w, float h) {
		Texture texture;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == -1)
				texture = textureManager.loadTexture(R.drawable.load_ko_dc);
			else {
				texture = (Texture) frameCache.get(ids[i]);
				if (texture == null) {
					byte type = 14;
					ScaledBitmapSource request = new ScaledBitmapSource(type, ids[i]);
					String cacheKey = "HOLD" + i;
					texture = textureManager.loadTexture(request, true);
					frameCache.put(ids[i], texture);
				}
			}
			frames[i] = new TextureSprite(texture, w, h);
		}
	}

	/**
	 * Flip mấy con sprite dựa theo hướng nhìn
	 * 
	 * @param facing
	 *            hướng nhìn
	 */
	private void setFacing(Side facing) {
		// frameIndex must be valid for currentFrames, so every caller runs this after choosing the
		// array or stepping the index; RIGHT passes (0,0,1,1) to setColorF and any other side
		// passes (1,0,0,1).
		this.currentSprite = currentFrames[frameIndex];
		if (facing == Side.RIGHT)
			currentSprite.setColorF(0f, 0f, 1f, 1f);
		else
			currentSprite.setColorF(1f, 0f, 0f, 1f);
	}

	/** frameIndex++ mà loop các frames thành 1 vòng kín */
	private void nextFrame() {
		// Wraps around: with two frames the index goes 0, 1, 0, 1.
		frameIndex++;
		if (frameIndex >= currentFrames.length)
			frameIndex = 0;
	}

	private void setEffectFacing(Side facing) {
		// Does nothing when hasEffects is false, so callers may call it unconditionally.
		if (hasEffects) {
			effectSprite = currentEffects[effectIndex];
			if (facing == Side.RIGHT) {
				effectSprite.setColorF(0f, 0f, 1f, 1f);
				offsetX = -20;
			} else {
				effectSprite.setColorF(1f, 0f, 0f, 1f);
				offsetX = 20;
			}
		}
	}

	/** effectIndex++ mà loop các effects thành 1 vòng kín */
	private void nextEffect() {
		effectIndex++;
		if (effectIndex >= currentEffects.length)
			effectIndex = 0;
	}

	/** frameIndex++ mà dừng ở frame cuối cùng */
	private void clampFrame() {
		// Used by MOVE and CHUAN_BI_BAN; it stays on the last frame without setting finished.
		if (frameIndex < currentFrames.length - 1)
			frameIndex++;
	}

	/** effectIndex++ mà dừng ở effect cuối cùng */
	private void clampEffect() {
		if (effectIndex < currentEffects.length - 1)
			effectIndex++;
	}

	@Override
	public final void update(float alpha) {
		int i;
		// Only the current arrays get the new alpha, effects at 70% (alpha 1 gives 0.7), so
		// sprites of other actions keep their old alpha until they become current and update runs
		// again.
		for (i = 0; i < currentFrames.length; i++)
			currentFrames[i].setAlpha(alpha);
		if (hasEffects) {
			for (i = 0; i < currentEffects.length; i++) {
				currentEffects[i].setAlpha(0.7f * alpha);
			}
		}
		shadow.setAlpha(alpha);
	}

	@Override
	public final void draw(float delta, Renderer r, float x, float y,
			boolean hideOverlay, boolean shadowy) {
		// currentSprite is first set when handleEvent enters its reset branch, which its first
		// call always does because state starts null and finished starts true.
		x += offsetX2;
		y += offsetY;
		// The bob pulls bobPhase toward bobDebt (1, or 2 while moving) with acceleration
		// bobFriction*delta, clamped to bobDebt±1. With HOLD it rises from 0 past 1, slows, clamps
		// at 2 with zero velocity, then falls back toward 0.
		float bobFriction = 0.2f;
		boolean force = true;
		if (state == PlayerAction.MOVE) {
			bobFriction = 0.5f;
		}
		float bobDebt = 1.0f;
		if (state == PlayerAction.MOVE) {
			bobDebt = 2f;
		}
		if (bobPhase < bobDebt) {
			bobVelocity += bobFriction * delta;
		} else {
			bobVelocity -= bobFriction * delta;
		}
		bobPhase += bobVelocity;
		if (bobPhase < bobDebt - 1f) {
			bobPhase = bobDebt - 1f;
			bobVelocity = 0f;
		} else if (bobPhase > bobDebt + 1f) {
			bobPhase = bobDebt + 1f;
			bobVelocity = 0f;
		}
		// The body is centred on x and on y plus the bob, using layer argument 6; the effect uses
		// 5.
		r.draw(
				currentSprite,
				Vector2.PositionFactory.create(x - currentSprite.getWidth()
						/ 2.0f, bobPhase + y
						- currentSprite.getHeight() / 2.0f), 6, force);
		// hideOverlay suppresses both the effect and the shadow. The effect is centred
		// horizontally only and sits 20 above y.
		if (!hideOverlay) {
			if (hasEffects) {
				r.draw(effectSprite, Vector2.PositionFactory.create(x
						- effectSprite.getWidth() / 2.0f + offsetX,
						bobPhase + y - 20), 5, force);
			}
			if (shadowy)
				r.draw(shadow, Vector2.PositionFactory.create(x
						- shadow.getWidth() / 2.0f, y + bobPhase
						- shadow.getHeight() / 2.0f), 6, force);
		}
	}

	@Override
	public final boolean handleEvent(float delta, PlayerAction state,
			Side facing, Player player) {
		boolean needsUpdate = false;
		if (this.facing != facing) {
			this.facing = facing;
			needsUpdate = true;
		}
		// && binds tighter than ||, so a reset happens when the action differs and the last one
		// finished, or whenever BE_SHOOT_NORMAL or BAN is passed; each such call restarts those
		// animations at frame 0.
		if (this.state != state && finished || state == PlayerAction.BE_SHOOT_NORMAL
				|| state == PlayerAction.BAN) {
			this.state = state;
			frameDuration = 0.512f;
			frameTimer = frameDuration;
			defaultFrameTime = 0.16f;
			frameIndex = 0;
			flashTimer = 0f;
			effectIndex = 0;
			switch (state) {
			case HOLD:
				// Eye-closed characters (teams 8, 9 and 10 have altHold frames) idle on
				// altHoldFrames; other teams have an empty array and fall back to idleFrames.
				if (!player.eyesOpen && altHoldFrames.length > 0) {
					currentFrames = altHoldFrames;
				} else {
					currentFrames = idleFrames;
				}
				currentEffects = effects;
				break;
			case MOVE:
				// The first move step comes after 0.128 s instead of 0.512 s.
				frameTimer = 0.128f;
				currentFrames = moveFrames;
				currentEffects = effects;
				break;
			case BE_SHOOT_NORMAL:
				// A hit steps frames and effects every 0.08 s; flashTimer keeps finished false for
				// 1 s.
				frameDuration = 0.08f;
				frameTimer = frameDuration;
				effectTimer = defaultFrameTime = frameDuration;
				finished = false;
				currentFrames = hitFrames;
				flashTimer = 1.0f;
				currentEffects = hitEffects;
				break;
			// DEATH leaves currentEffects as it was.
			case DEATH:
				currentFrames = deathFrames;
				break;
			case CHUAN_BI_BAN:
				// The first prepare step comes after 0.256 s, half of frameDuration.
				frameTimer = frameDuration / 2.0f;
				effectTimer = frameTimer;
				currentFrames = prepareFrames;
				currentEffects = prepareEffects;
				break;
			case BAN:
				// The first BAN step spreads 0.8 s over the frames: two frames give 0.4 s, and
				// later steps use frameDuration. The null and empty checks fall back to half of
				// frameDuration.
				if (banFrames != null && banFrames.length != 0) {
					frameTimer = 0.8f / banFrames.length;
				} else {
					frameTimer = frameDuration / 2.0f;
				}
				if (banEffects != null && banEffects.length != 0) {
					effectTimer = 0.8f / banEffects.length;
				} else {
					effectTimer = frameTimer;
				}
				finished = false;
				currentFrames = banFrames;
				currentEffects = banEffects;
				break;
			case FALL_DOWN:
				currentFrames = fallFrames;
				currentEffects = effects;
				break;
			case CLOSE_EYES:
				// Only teams 8, 9 and 10 have eye frames; otherwise the character shows idle
				// frames, and finished is left unchanged.
				if (closeEyesFrames.length > 0) {
					frameTimer = frameDuration / 2.0f;
					finished = false;
					currentFrames = closeEyesFrames;
				} else {
					currentFrames = idleFrames;
					currentEffects = effects;
				}
				break;
			case OPEN_EYES:
				if (openEyesFrames.length > 0) {
					frameTimer = frameDuration / 2.0f;
					finished = false;
					currentFrames = openEyesFrames;
				} else {
					currentFrames = idleFrames;
					currentEffects = effects;
				}
				break;
			}
			// Applied after the switch so currentSprite points at index 0 of the new array.
			setFacing(facing);
			setEffectFacing(facing);
			return true;
		} else {
			// After the 1 s hit window ends (about 63 calls at delta 0.016), finished becomes true
			// and other actions are accepted again.
			if (flashTimer > 0) {
				flashTimer -= delta;
				if (flashTimer <= 0) {
					finished = true;
				}
			}
			// Effects step on their own timer. The parameter state is overwritten with the running
			// action, so the switches follow this.state and not the requested one.
			effectTimer -= delta;
			if (effectTimer <= 0) {
				effectTimer = defaultFrameTime;
				state = this.state;
				if (hasEffects) {
					// DEATH, CLOSE_EYES and OPEN_EYES are absent here, so their effect index stays
					// put.
					switch (state) {
					case HOLD:
						nextEffect();
						break;
					case MOVE:
						nextEffect();
						break;
					case BE_SHOOT_NORMAL:
						nextEffect();
						break;
					case CHUAN_BI_BAN:
						clampEffect();
						break;
					case BAN:
						clampEffect();
						break;
					case FALL_DOWN:
						nextEffect();
						break;
					}
				}
				setEffectFacing(facing);
			}
			// FALL_DOWN has no case here, so it stays on frame 0.
			frameTimer -= delta;
			if (frameTimer <= 0) {
				frameTimer = frameDuration;
				state = this.state;
				switch (state) {
				case HOLD:
					nextFrame();
					break;
				case MOVE:
					clampFrame();
					break;
				case BE_SHOOT_NORMAL:
					nextFrame();
					break;
				case DEATH:
					nextFrame();
					break;
				case CHUAN_BI_BAN:
					clampFrame();
					break;
				case BAN:
					advanceFrame();
					break;
				case CLOSE_EYES:
					advanceFrame();
					break;
				case OPEN_EYES:
					advanceFrame();
					break;
				}
				setFacing(facing);
				return true;
			} else if (needsUpdate) {
				setFacing(facing);

				setEffectFacing(facing);
				return true;
			}
			return needsUpdate;
		}
	}

	public CharacterAnimator(TextureManager manager, Mob mob, float scale) {

		// Default size is 4*scale square, e.g. scale 10 gives 40 by 40; teams 5, 6, 8, 9 and 10
		// overwrite it with fixed sizes.
		float width = scale * 2 * 2;
		float height = scale * 2 * 2;
		frameTimer = 0f;
		int[] idleIds, moveIds, deathIds, prepareIds, banIds, fallIds, hitIds, effectIds = null, prepareEffectIds = null, banEffectIds = null, hitEffectIds = null, openEyesIds, closeEyesIds, altHoldIds;
		// Eye and altHold lists default to empty so the loaded arrays have length 0, which the
		// length checks in handleEvent rely on.
		openEyesIds = new int[0];
		closeEyesIds = new int[0];
		altHoldIds = new int[0];
		// The team selects the id set; an unlisted team gets -1 for every action, which loadFrames
		// turns into the placeholder drawable.
		switch (mob.team){
		case 3:
		{
			idleIds = new int[] { 1 };
			moveIds = new int[] { 2 };
			deathIds = new int[] { 3, 4 };
			prepareIds = new int[] { 5, 6 };
			banIds = new int[] { 7, 8 };
			fallIds = new int[] { 9 };
			hitIds = new int[] { 10, 11 };
			effectIds = new int[] { 12, 13, 14, 15, 16 };
			prepareEffectIds = new int[] { 17, 18 };
			banEffectIds = new int[] { 19, 20 };
			hitEffectIds = new int[] { 21, 22 };
			break;
		}
		case 2:{
			idleIds = new int[] { 23 };
			moveIds = new int[] { 24 };
			deathIds = new int[] { 25, 26 };
			prepareIds = new int[] { 27, 28 };
			banIds = new int[] { 29, 30 };
			fallIds = new int[] { 31 };
			hitIds = new int[] { 32, 33 };
			hasEffects = false;
			break;
		}
		case 4: {
			idleIds = new int[] { 36 };
			moveIds = new int[] { 36 };
			deathIds = new int[] { 35 };
			prepareIds = new int[] { 36 };
			banIds = new int[] { 36 };
			fallIds = new int[] { 36 };
			hitIds = new int[] { 34 };
			hasEffects = false;
			break;
		}
		case 5:
		{
			height = 39;
			width = 48;
			idleIds = new int[] { 37 };
			moveIds = new int[] { 37 };
			deathIds = new int[] { 38, 39 };
			prepareIds = new int[] { 40, 41 };
			banIds = new int[] { 42 };
			fallIds = new int[] { 37 };
			hitIds = new int[] { 43 };
			hasEffects = false;
			break;
		}
		case 6:
		{
			height = 48;
			width = 48;
			idleIds = new int[] { 44 };
			moveIds = new int[] { 44 };
			deathIds = new int[] { 45 };
			prepareIds = new int[] { 46, 47 };
			banIds = new int[] { 48 };
			fallIds = new int[] { 44 };
			hitIds = new int[] { 49 };
			hasEffects = false;
			break;
		}
		case 8:
		{
			height = 52;
			width = 50;
			openEyesIds = new int[] { 64, 65, 66 };
			// The close-eyes sequence is the open-eyes ids in reverse order.
			closeEyesIds = new int[] { 66, 65, 64 };
			altHoldIds = new int[] { 64 };
			idleIds = new int[] { 50 };
			moveIds = new int[] { 50 };
			deathIds = new int[] { 51 };
			prepareIds = new int[] { 50 };
			banIds = new int[] { 52 };
			fallIds = new int[] { 50 };
			hitIds = new int[] { 53 };
			hasEffects = false;
			break;
		}
		case 9:
		{
			height = 65;
			width = 62;
			openEyesIds = new int[] { 67, 68, 69 };
			closeEyesIds = new int[] { 69, 68, 67 };
			altHoldIds = new int[] { 67 };
			idleIds = new int[] { 54 };
			moveIds = new int[] { 54 };
			deathIds = new int[] { 55 };
			prepareIds = new int[] { 54 };
			banIds = new int[] { 56 };
			fallIds = new int[] { 54 };
			hitIds = new int[] { 57 };
			hasEffects = false;
			break;
		}
		case 10:
		{
			height = 52;
			width = 50;
			openEyesIds = new int[] { 70, 71, 72 };
			closeEyesIds = new int[] { 72, 71, 70 };
			altHoldIds = new int[] { 70 };
			idleIds = new int[] { 58 };
			moveIds = new int[] { 58 };
			deathIds = new int[] { 59 };
			prepareIds = new int[] { 58 };
			banIds = new int[] { 60 };
			fallIds = new int[] { 58 };
			hitIds = new int[] { 61 };
			hasEffects = false;
			break;
		}
		default:
		{
			idleIds = new int[] { -1 };
			moveIds = new int[] { -1 };
			deathIds = new int[] { -1 };
			prepareIds = new int[] { -1 };
			banIds = new int[] { -1 };
			fallIds = new int[] { -1 };
			hitIds = new int[] { -1 };
			hasEffects = false;
		}
		}
		// Every body array uses the same width and height chosen above.
		idleFrames = new TextureSprite[idleIds.length];
		loadFrames(manager, idleFrames, idleIds, width, height);
		moveFrames = new TextureSprite[moveIds.length];
		loadFrames(manager, moveFrames, moveIds, width, height);
		prepareFrames = new TextureSprite[prepareIds.length];
		loadFrames(manager, prepareFrames, prepareIds, width, height);
		banFrames = new TextureSprite[banIds.length];
		loadFrames(manager, banFrames, banIds, width, height);
		hitFrames = new TextureSprite[hitIds.length];
		loadFrames(manager, hitFrames, hitIds, width, height);
		fallFrames = new TextureSprite[fallIds.length];
		loadFrames(manager, fallFrames, fallIds, width, height);
		deathFrames = new TextureSprite[deathIds.length];
		loadFrames(manager, deathFrames, deathIds, width, height);
		openEyesFrames = new TextureSprite[openEyesIds.length];
		loadFrames(manager, openEyesFrames, openEyesIds, width, height);
		closeEyesFrames = new TextureSprite[closeEyesIds.length];
		loadFrames(manager, closeEyesFrames, closeEyesIds, width, height);
		altHoldFrames = new TextureSprite[altHoldIds.length];
		loadFrames(manager, altHoldFrames, altHoldIds, width, height);
		currentFrames = idleFrames;
		// Effect sprites are twice the body's default size, scale*8 square.
		if (hasEffects) {
			effects = new TextureSprite[effectIds.length];
			float effectWidth = scale * 4 * 2;
			float effectHeight = scale * 4 * 2;
			loadFrames(manager, effects, effectIds, effectWidth, effectHeight);
			prepareEffects = new TextureSprite[prepareEffectIds.length];
			loadFrames(manager, prepareEffects, prepareEffectIds, effectWidth,
					effectHeight);
			banEffects = new TextureSprite[banEffectIds.length];
			loadFrames(manager, banEffects, banEffectIds, effectWidth,
					effectHeight);
			hitEffects = new TextureSprite[hitEffectIds.length];
			loadFrames(manager, hitEffects, hitEffectIds, effectWidth,
					effectHeight);
			currentEffects = effects;
		}
		// The shadow is 3*scale square.
		shadow = new TextureSprite(
				manager.loadTexture(R.drawable.par5_1), 3 * scale, 3 * scale);
		// Starts fully opaque: idle frames and shadow at 1, effects at 0.7.
		update(1);
	}
}
