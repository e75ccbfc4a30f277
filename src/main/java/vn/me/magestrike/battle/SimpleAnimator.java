/*
 * Animates a character whose frames come from a composed sprite sheet. The constructor parses
 * mob.avatar into drop items, builds bitmaps with SpriteSheetBuilder, wraps each in a
 * TextureSprite and appends two fixed sprites. Each action maps to a list of grid Points, which
 * setFacing turns into an index into frames. handleEvent resets on an action change or otherwise
 * steps by timer, returning true when currentSprite was reassigned; draw renders that sprite with
 * a bob and a shadow but no effect overlay.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Point;

import vn.me.magestrike.R;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.model.Item2;
import vn.me.magestrike.model.Mob;

public final class SimpleAnimator implements Drawable2 {

	private Side facing;
	private float frameTimer = 0;
	private float bobPhase = 0f;
	private float bobVelocity = 0f;
	/**
	 * In each Point, x is the grid column and y is the grid row.
	 */
	private Point[] idlePoints = null;
	private Point[] movePoints = null;
	private Point[] deathPoints = null;
	private Point[] prepPoints = null;
	private Point[] banPoints = null;
	private Point[] fallPoints = null;
	private Point[] hitPoints = null;
	private int frameIndex = 0;
	private PlayerAction state;
	boolean finished = true;

	/* Sprite chung */
	protected TextureSprite[] frames = null;
	protected TextureSprite currentSprite;
	protected TextureSprite shadow;

	private int FRAMEWIDTH;
	private int FRAMEHEIGHT;
	private float frameDurationBase;
	private Point[] currentPoints;

	private void advanceFrame() {
		if (frameIndex < currentPoints.length - 1) {
			frameIndex++;
		} else {
			finished = true;
		}
	}

	/**
	 * Flip mấy con sprite dựa theo hướng nhìn
	 * 
	 * @param facing
	 *            hướng nhìn
	 */
	private void setFacing(Side facing) {
		// The index is x + y * FRAMEHEIGHT with both dimensions 3, so (2,1) gives 5 and
		// deathPoints (0,3) and (1,3) give 9 and 10; frames holds bitmaps.length + 2 entries.
		currentSprite = frames[this.currentPoints[frameIndex].x
				+ this.currentPoints[frameIndex].y * FRAMEHEIGHT];
		if (facing == Side.RIGHT) {
			currentSprite.setColorF(0f, 0f, 1f, 1f);
		} else {
			currentSprite.setColorF(1f, 0f, 0f, 1f);
		}
	}

	private void nextFrame() {
		frameIndex++;
		if (frameIndex >= currentPoints.length) {
			frameIndex = 0;
		}
	}

	/** Tăng frameIndex thiệt thiệt nhưng kẹt lại ở frame cuối. */
	private void clampFrame() {
		if (frameIndex < currentPoints.length - 1) {
			frameIndex++;
		}
	}

	@Override
	public final void update(float alpha) {
		// Covers every sprite in frames, including the two appended ones, unlike the per-action
		// update of the other animator.
		for (int i = 0; i < frames.length; i++) {
			frames[i].setAlpha(alpha);
		}

		shadow.setAlpha(alpha);
	}

	@Override
	public final void draw(float delta, Renderer r, float x, float y,
			boolean hideOverlay, boolean shadowy) {
		// Same bob as the other animator: it centres on 1, or 2 while moving, within ±1, with no
		// extra draw offsets.
		float bobFriction = 0.2f;
		float bobDebt = 1.0f;
		if (state == PlayerAction.MOVE) {
			bobFriction = 0.5f;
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

		r.draw(currentSprite,
				Vector2.PositionFactory.create(x - currentSprite.getWidth()/2.0f, bobPhase + y - currentSprite.getHeight()/2.0f),
				6, true);
		if (!hideOverlay) {

			if (shadowy) {
				r.draw(shadow,
						Vector2.PositionFactory.create(x - shadow.getWidth()/2.0f, bobPhase + y - shadow.getHeight()/2.0f),
						6, true);
			}
		}
	}

	@Override
	public final boolean handleEvent(float delta, PlayerAction state,
			Side facing, Player team) {
		// Set when the facing changes, so the sprite colours are re-applied even without a frame
		// step.
		boolean sizeChanged = false;
		if (this.facing != facing) {
			this.facing = facing;
			sizeChanged = true;
		}
		// && binds tighter than ||, so BE_SHOOT_NORMAL and BAN reset on every call that passes
		// them.
		if ((this.state != state && finished)
				|| state == PlayerAction.BE_SHOOT_NORMAL
				|| state == PlayerAction.BAN) {
			this.state = state;
			frameTimer = frameDurationBase;
			frameIndex = 0;

			switch (state) {
			case HOLD:
				currentPoints = idlePoints;
				break;
			case MOVE:
				frameTimer = 0.128f;
				currentPoints = movePoints;
				break;
			case BE_SHOOT_NORMAL:
				// Holds the single hit frame for 1.5 s; the next step reaches advanceFrame on the
				// last index, which sets finished.
				frameTimer = 1.5f;
				finished = false;
				currentPoints = hitPoints;
				break;
			case DEATH:
				currentPoints = deathPoints;
				break;

			case CHUAN_BI_BAN:
				frameTimer = frameDurationBase / 2.0f;
				currentPoints = prepPoints;
				break;

			case BAN:
				// An empty banPoints would keep the previous list; with the two points here the
				// first step comes after 0.4 s.
				if (banPoints.length > 0) {
					frameTimer = 0.8f / banPoints.length;
					finished = false;
					currentPoints = banPoints;

				}
				break;

			// Actions without a case keep the previous list but still restart at frame 0.
			case FALL_DOWN:
				currentPoints = fallPoints;
				break;

			}

			setFacing(facing);
		} else {
			frameTimer -= delta;
			if (frameTimer <= 0) {
				frameTimer = frameDurationBase;
				state = this.state;
				switch (state) {
				case HOLD:
					nextFrame();
					break;

				case MOVE:
					clampFrame();
					break;

				case BE_SHOOT_NORMAL:
					advanceFrame();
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

				}

				setFacing(facing);
			} else if (sizeChanged) {
				setFacing(facing);

			} else {
				// Returns false when neither the frame nor the facing changed this tick.
				return false;
			}
		}
		return true;
	}

	public SimpleAnimator(TextureManager textureManager, Mob mob, float scale) {
		// After a leading token, which must parse as an int or Integer.parseInt throws, tokens
		// come in (type, item id) pairs added as Item2 drops: "5_2_17_3_40" adds (2,17) and
		// (3,40); an unpaired trailing token is skipped.
		String[] layouts = mob.avatar.split("_");
		Integer.parseInt(layouts[0]);
		for (int i = 1; i < layouts.length - 1; i += 2) {
			int type = Integer.parseInt(layouts[i]);
			int itemid = Integer.parseInt(layouts[i + 1]);
			Item2 item = new Item2(itemid, "", (byte) type);
			mob.drops.items.add(item);
		}
		FRAMEWIDTH = 3;
		FRAMEHEIGHT = 3;
		frameDurationBase = 0.512f;
		frameTimer = 0f;
		boolean isFinal = true;
		// Grid layout: row 0 holds idle and prepare, row 1 ban and fall, row 2 move and hit, row 3
		// death.
		if (idlePoints == null) {
			idlePoints = new Point[1];
			idlePoints[0] = new Point(0, 0);
			movePoints = new Point[2];
			movePoints[0] = new Point(0, 2);
			movePoints[1] = new Point(1, 2);
			prepPoints = new Point[2];
			prepPoints[0] = new Point(1, 0);
			prepPoints[1] = new Point(2, 0);
			banPoints = new Point[2];
			banPoints[0] = new Point(0, 1);
			banPoints[1] = new Point(1, 1);
			hitPoints = new Point[1];
			hitPoints[0] = new Point(2, 2);
			fallPoints = new Point[1];
			fallPoints[0] = new Point(2, 1);
			deathPoints = new Point[2];
			deathPoints[0] = new Point(0, 3);
			deathPoints[1] = new Point(1, 3);
		}
		currentPoints = idlePoints;
		final Bitmap[] bitmaps = new SpriteSheetBuilder(mob).build();
		this.frames = new TextureSprite[bitmaps.length + 2];
		int frameWidth = 4 * 1;
		int frameHeight = 4 * 1;
		// A null bitmap gets a fixed drawable instead, so every index up to bitmaps.length - 1 has
		// a sprite 4*scale square.
		for (int i = 0; i < bitmaps.length; i++) {
			Texture texture = null;
			if (bitmaps[i] != null) {
				texture = textureManager.loadTexture(new StaticBitmapSource(
						bitmaps[i]), isFinal);
			} else {
				texture = textureManager.loadTexture(R.drawable.bar);
			}
			frames[i] = new TextureSprite(texture, frameWidth * scale,
					frameHeight * scale);
		}
		// The two appended sprites are scale wide and 2*scale tall, at indices bitmaps.length and
		// bitmaps.length + 1.
		frames[bitmaps.length] = new TextureSprite(
				textureManager.loadTexture(R.drawable.death1), scale * 1, 2 * scale);
		frames[bitmaps.length + 1] = new TextureSprite(
				textureManager.loadTexture(R.drawable.death2),  scale * 1, 2 * scale);
		shadow = new TextureSprite(
				textureManager.loadTexture(R.drawable.par5_1), 3* scale, 3* scale);
	}
}
