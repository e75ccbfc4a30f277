/*
 * Turns a battle participant built from a Mob into a movable, drawable figure and runs it frame by
 * frame. The constructor builds the sprites, creates an Agent body, and registers that body with
 * globals.shadow and the player with globals.players. Each update(float, GameObject) does the
 * following in order: it consumes one unit of the first queued SpellEffect through move();
 * otherwise it turns heading toward a pending shot and hands the shot to the TowerManager. It then
 * advances any fall along body.trail and draws the figure, bars and aim widgets. Other objects
 * feed in state through applyState, setPlan, startMove, setPendingShot and takeDamage. These calls
 * share inAir, body, position and the pending queues with the frame loop.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.FloatMath;

import java.util.ArrayList;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Sound;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.model.BitmapTexture;
import vn.me.magestrike.model.Batch;
import vn.me.magestrike.model.EffectMode;
import vn.me.magestrike.model.Frame;
import vn.me.magestrike.model.Hero;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.SpellEffect;
import vn.me.magestrike.motion.Agent;
import vn.me.magestrike.motion.Shadow;
import vn.me.magestrike.util.AppUtils;

public class Player extends GameObject {

	// -------------- Dieu khien huong ban ----------------------
	public static int minAimAngle = 0;
	public static int maxAimAngle = 60;
	/**
	 * Computed once when the class initializes, so with the defaults it is (0 + 60) / 2 = 30;
	 * later changes to minAimAngle or maxAimAngle do not update it.
	 */
	public static int midAimAngle = (minAimAngle + maxAimAngle) / 2;
	public static int angleBarSize = 60;
	private static int barWidth = 40;
	/**
	 * Static and set by every constructor as barWidth / 2 with integer division, so 40 / 2 = 20 is
	 * shared by all players.
	 */
	private static float halfBarWidth;

	protected int aimAngle;
	public int side = -1;
	/**
	 * Degrees that heading moves per update while it turns toward targetHeading.
	 */
	protected final double turnStep = 3.0;
	protected EffectSlot pendingCallback;
	protected Side direction;
	public int playerId;
	/**
	 * A targetHeading of -1 means no turn toward a shot has been started yet.
	 */
	protected double heading = midAimAngle, targetHeading = -1;
	public final int maxHp = 60;
	public final int maxPower = 60;
	/**
	 * Divisor for the health bar ratio; the constructor replaces it with mob.facing.
	 */
	private int maxHealth = 100;
	private float turnTimer = 0;
	public Vector2 screenPos = new Vector2();
	protected TextureSprite nameSprite;
	protected TextureSprite hpBarFill, hpBarBack, aimCircle;
	private ShapeSprite angleBar;
	private ShapeSprite powerRing;
	public float radius = 12;
	/**
	 * Together with hasPendingTarget, this holds where finishAction teleports the body once a
	 * queued plan ends.
	 */
	public float targetX = -1, targetY = -1;
	public boolean hasPendingTarget = false;
	private boolean isLocal = false;
	private Texture poisonTexture;
	private float bubbleTimer = 0;
	/**
	 * A negative value means a poison particle is due on this frame; -1 is the idle value used
	 * when not poisoned.
	 */
	private float poisonTimer = -1;
	private float moveTimer = 0;
	/**
	 * Length of each half of the fade-out/fade-in that startMove begins, in the same units as the
	 * frame delta.
	 */
	private float moveDuration = 2;
	/**
	 * The initial radius * 1.5 = 18 is only a default, because the constructor overwrites it with
	 * offsetY.
	 */
	private float barOffset = radius * 1.5f;
	float fallSpeed = -300;
	boolean canAim = true;
	public Vector2 chatPos = new Vector2();
	public float chatOffsetX = 0;
	public boolean followCamera = true;
	private boolean poisoned = false;
	public boolean eyesOpen = true;
	private float iconBobOffset = 0;

	protected PlayerAction state;
	private Frame pendingMove;
	private EffectSlot pendingAction;
	private boolean aimingAtSide;
	public TextureSprite chatBubble;
	public float aimAngleDeg = 0;
	protected TowerManager shotHandler;
	protected boolean aimMode;

	/**
	 * In normal mode, move() decrements shots once per step taken; shotsCopy keeps the last value
	 * applyState saw, so a drop can be shown as a number.
	 */
	public int shots;
	public int shotsCopy;
	public final int maxShots;

	private Sound shootSound;

	protected boolean inAir;

	public Vector2 position;

	public Agent body;

	public int hp;
	public float displayHp;

	protected Vector2 lastHit;

	/**
	 * pendingShot waits while heading turns; it then moves to lastShot, which is dispatched at the
	 * end of the same update.
	 */
	private Batch pendingShot = null, lastShot = null;
	/**
	 * Queue of SpellEffect steps. Only the head is advanced, one unit of its amount per frame.
	 */
	public ArrayList pendingActions;
	private DigitRenderer nameLabel;

	public boolean isHidden = false,isBurning = false;


	private Drawable2 weapon;
	private SkillEffect effects;
	private TextureSprite arrowSprite;

	/**
	 * Reads the Mob as follows: id to playerId, state to side, facing to hp and maxHealth,
	 * moveSpeed to shots and maxShots, team to the weapon drawable, and speedX/speedY to the
	 * stored target. The body is placed barOffset below mob.y.
	 */
	public Player(TextureManager mg, Mob mob, boolean isEnemy, TowerManager handler, float hairSize, float offsetY) {
		super();
		playerId = mob.id;
		side = mob.state;
		mob.drops.items.clear();
		shotHandler = handler;
		pendingActions = new ArrayList();

		state = PlayerAction.HOLD;
		direction = Side.RIGHT;

		//----------- Khoi tao ban ve -------------
		radius = hairSize;
		barOffset = offsetY;
		// Every new player rewrites this static value.
		halfBarWidth = barWidth / 2;

		hpBarFill = new TextureSprite(mg.loadTextureCopy(R.drawable.bar_h), barWidth, 3);
		hpBarBack = new TextureSprite(mg.loadTextureCopy(R.drawable.bar_h), barWidth, 3);
		hpBarBack.setColor(0, 0, 0, 255);
		PlayerNameBitmap bmp = new PlayerNameBitmap(this, mob, isEnemy);
		nameSprite = new TextureSprite(mg.loadTexture(bmp, true), barWidth * 1.5f, barWidth * 0.375f);

		chatBubble = new TextureSprite(mg.loadTextureCopy(R.drawable.khungchat), 72, 36);
		angleBar = new ShapeSprite(mg.loadTexture(R.drawable.angle_bar), angleBarSize, 30);
		// The pivot sits radius to the left of the bar, and the draw call later shifts the bar
		// right by the same radius, so the bar turns about the player's screen position.
		angleBar.setPivot(-radius, (int) angleBar.getHeight() / 2);
		// The ring spans the bar length plus the player radius on each side, plus 14; with radius
		// 12 that is 2 * (60 + 12) + 14 = 158.
		powerRing = new ShapeSprite(mg.loadTexture(R.drawable.vongtron_goc), 2 * (angleBarSize + radius) + 14, 2 * (angleBarSize + radius) + 14);
		powerRing.reset();
		powerRing.setPivot((int) powerRing.getWidth() / 2, (int) powerRing.getHeight() / 2);
		aimCircle = new TextureSprite(mg.loadTexture(R.drawable.circle), 48, 48);
		body = new Agent(new Vector2(mob.x, mob.y + barOffset), radius, barOffset);
		body.trail.weight = mob.frame;
		position = new Vector2(body.position.x, body.position.y);
		// Registering here lets updateChat scan globals.players for overlapping chat bubbles.
		globals.shadow.attachAgent(body);
		globals.players.add(this);

		String message = "them player co id =" + playerId;

		// Aligns the body to the surface and copies its position before hp and shots are filled
		// in.
		update();

		this.hp = mob.facing;
		this.maxHealth = mob.facing;
		this.displayHp = hp;
		inAir = false;
		aimMode = false;
		lastHit = new Vector2();
		this.shots = mob.moveSpeed;
		this.maxShots = mob.moveSpeed;
		this.shotsCopy = shots;
		shootSound = globals.soundManager.loadSound(R.raw.track5);
		nameLabel = new DigitRenderer(mg, 255, 255, 255, 16, 16, DigitRenderer.DEFAULT_STYLE);
		isHidden = false;
		isBurning = false;
		// Teams 0 and 1 use SimpleAnimator, team 7 uses AimArrow, and every other value uses
		// CharacterAnimator.
		switch (mob.team) {
		case 0:
			weapon = new SimpleAnimator(mg, mob, radius);
			break;
		case 1:
			weapon = new SimpleAnimator(mg, mob, radius);
			break;
		case 2:
			weapon = new CharacterAnimator(mg, mob, radius);
			break;
		case 3:
			weapon = new CharacterAnimator(mg, mob, radius);
			break;
		case 4:
			weapon = new CharacterAnimator(mg, mob, radius);
			break;
		case 7:
			weapon = new AimArrow(mg, radius);
			break;
		default:
			weapon = new CharacterAnimator(mg, mob, radius);
			break;
		}
		effects = new SkillEffect(mg, mob, radius);
		targetX = mob.speedX;
		targetY = mob.speedY;

		arrowSprite = new TextureSprite(mg.loadTexture(R.drawable.mui_ten_cua_nhan_vat), 14, 14);
		poisonTexture = mg.loadTexture(R.drawable.poisonball_01);
	}

	/**
	 * Applies one opacity value (0 hidden, 1 fully shown) to the health bars and weapon, and uses
	 * it as the scale of the skill effects.
	 */
	private void updateSprites(float alpha) {
		hpBarBack.setAlpha(alpha);
		hpBarFill.setAlpha(alpha);
		weapon.update(alpha);
		effects.setScale(alpha);
	}

	/**
	 * body.update() runs before the position is overwritten, so the given center values win over
	 * whatever the update computed.
	 */
	private void moveTo(float x, float y, float centerX, float centerY) {
		body.target.x = x;
		body.target.y = y;
		globals.shadow.traceEdges(body);
		body.update();
		body.position.x = centerX;
		body.position.y = centerY;

		inAir = false;
	}

	/**
	 * The bubble is drawn only while bubbleTimer is positive, and the timer is reduced by delta
	 * each frame.
	 */
	private void updateChat(float delta, Renderer p) {
		// ---------- Hien thong bao chat ---------------
		if (bubbleTimer > 0) {
			// Position of chat bubble
			if (followCamera) {
				// chatOffsetX is added to y, so overlapping bubbles are moved apart vertically.
				chatPos.set(position.x + 10, position.y + 30);
				chatPos.y += chatOffsetX;
				Player intersect = null;
				for (Object item : globals.players) {
					Player m = (Player) item;
					// Other players are told apart by playerId, not by reference.
					if (m.playerId == playerId) {
						continue;
					}

					if (m.bubbleTimer > 0) {
						// Each of the four checks finds a gap on one side; only when none holds do
						// the two bubble rectangles overlap.
						if (chatPos.x > m.chatPos.x + m.chatBubble.getWidth()) {
							continue;
						}
						if (chatPos.y > m.chatPos.y + m.chatBubble.getHeight()) {
							continue;
						}
						if (chatPos.x + chatBubble.getWidth() < m.chatPos.x) {
							continue;
						}
						if (chatPos.y + chatBubble.getHeight() < m.chatPos.y) {
							continue;
						}
						intersect = m;
						break;
					}
				}
				// The overlap is resolved gradually: the offset changes by one unit per frame,
				// pushing this bubble away from the first overlapping one until they separate.
				if (intersect != null) {
					if (chatPos.y > intersect.chatPos.y) {
						chatOffsetX += 1;
					} else {
						chatOffsetX -= 1;
					}
				}

				// Clamps the bubble inside the camera view so it stays fully visible near the
				// edges.
				if (chatPos.x < globals.camera.getCameraX()) {
					chatPos.x = globals.camera.getCameraX();
				}
				if (chatPos.y < globals.camera.getCameraY()) {
					chatPos.y = globals.camera.getCameraY();
				}
				float maxX = globals.camera.getCameraX() + globals.screenConfig.viewScaleX - chatBubble.getWidth();
				float maxY = globals.camera.getCameraY() + globals.screenConfig.viewScaleY - chatBubble.getHeight();
				if (chatPos.x > maxX) {
					chatPos.x = maxX;
				}
				if (chatPos.y > maxY) {
					chatPos.y = maxY;
				}
				// Fades during the last unit of time; for example, bubbleTimer 0.4 sets all four
				// channels to 0.4.
				if (bubbleTimer > 1) {
					chatBubble.setColorF(1, 1, 1, 1);
				} else {
					chatBubble.setColorF(bubbleTimer, bubbleTimer, bubbleTimer, bubbleTimer);
				}
				p.draw(chatBubble, chatPos, 13, followCamera);
			} else {
				// Without camera following, the bubble is pinned to the corner of an 800 x 480
				// area.
				Vector2 target = Vector2.PositionFactory.obtain(800 - chatBubble.getWidth(), 480 - chatBubble.getHeight());
				p.draw(chatBubble, target, 13, followCamera);
			}
			bubbleTimer -= delta;
		}
	}

	/**
	 * A positive deltaHp is shown as a negative number and sets the hit state. For example, hp 50
	 * falling to 40 gives deltaHp 10, shown as -10; a gain gives a negative deltaHp and only shows
	 * the number.
	 */
	private void shootEffect(int deltaHp, DigitRenderer display, float offsetX, float offsetY) {
		globals.effectManager.addDamageNumber(display, -deltaHp, body.target.x + offsetX, body.target.y + offsetY);
		if (-deltaHp < 0) {
			state = PlayerAction.BE_SHOOT_NORMAL;
		}
	}

	/**
	 * Clearing jobs after sending means the frame loop's jobs.size() > 0 check will not start the
	 * same Batch again.
	 */
	private void applyAction(Batch shot) {
		shotHandler.sendFire(this, shot);
		shot.jobs.clear();
	}

	/**
	 * Normalizes heading into 0..360 and mirrors any leftward heading across the vertical axis;
	 * for example, 120 becomes 60.
	 */
	private void turnRight() {
		heading = (heading + 720) % 360;
		if (heading > 90 && heading < 270) {
			heading = 180 - heading;
		}
	}

	/**
	 * Mirror of turnRight for the left side; for example, 30 becomes 150.
	 */
	private void turnLeft() {
		heading = (heading + 720) % 360;
		if (heading < 90 || heading > 270) {
			heading = 180 - heading;
		}
	}

	/**
	 * Only the local player pulls the camera.
	 */
	private void focusCamera() {
		if (isLocal) {
			globals.camera.lockOn(body.position.x, body.position.y, 0);
		}
	}

	/**
	 * Clears the callback reference after marking it XuLyXong, so it is signalled at most once.
	 */
	private void finishAction() {
		if (hasPendingTarget && !aimMode) {
			teleport(targetX, targetY);
		}
		hasPendingTarget = false;
		if (pendingCallback != null) {
			pendingCallback.state = ProcessState.XuLyXong;
			pendingCallback = null;
		}
	}

	/**
	 * Returns -1 while falling or for an unknown wall result, 0 when blocked (or, in normal mode,
	 * when shots is 1 or less), and 1 when a step or fall began. In pushed mode the facing is
	 * reversed: a negative speed faces right.
	 */
	protected final int move(float speed, EffectMode mode) {
		int canMove = 0;
		if (inAir) {
			// Toi khong the ban trong khi dang roi
			return -1;
		}

		if (mode == EffectMode.normal) {
			if (speed > 0) {
				state = PlayerAction.MOVE;
				turnRight();
				if (direction == Side.LEFT) {
					direction = Side.RIGHT;
				}
			} else {
				state = PlayerAction.MOVE;
				turnLeft();
				if (direction == Side.RIGHT) {
					direction = Side.LEFT;
				}
			}
			// The facing has already changed at this point, so a player with too few shots turns
			// without stepping.
			if (shots <= 1) {
				return 0;
			}
		} else if (mode == EffectMode.pushed) {
			if (speed < 0) {
				state = PlayerAction.MOVE;
				turnRight();
				if (direction == Side.LEFT) {
					direction = Side.RIGHT;
				}
			} else {
				state = PlayerAction.MOVE;
				turnLeft();
				if (direction == Side.RIGHT) {
					direction = Side.LEFT;
				}
			}
			Texture poison = globals.effectManager.particleTexture;
			Vector2 start = Vector2.PositionFactory.obtain(position.x, position.y - 20);
			Particle2 light = globals.effectManager.getPool().acquire();
			if (light != null) {
				// Drift angle of 10..30, negated for a left-facing player.
				float angle = AppUtils.random.nextFloat() * 20 + 10;
				float angle_variation = AppUtils.random.nextFloat() * 4;
				if (direction == Side.LEFT) {
					angle *= -1;
				}
				light.setDelay(0.5f).setDuration(1).setPosition(start.x - 5 + AppUtils.random.nextInt(10), start.y + 3 + AppUtils.random.nextInt(6)).setSize(10, 7).setVelocity(angle, -Math.abs(angle_variation))
						.setTexture(poison).setLayer(7).enableFadeOut().enableShrink();
				light.sprite.setBlendDst(769);
				globals.effectManager.addEffect(light);
			}
		}

		// Result 1 is a step along the ground, and lastHit records the new target. Result -1
		// starts a fall whose landing point, or (-1, -1), goes into lastHit.
		switch (globals.shadow.followWall(body, speed)) {
		case 1:
			canMove = 1;
			if (mode == EffectMode.normal) {
				shots--;
			}
			lastHit.set(body.target);
			globals.shadow.traceEdges(body);
			body.update();
			focusCamera();
			break;
		case 0:
			// de canMove = 0 de khong tru shot
			canMove = 0;
			break;
		case -1:
			globals.shadow.moveAlongPath(body.trail, body.target, Vector2.ZERO, 0);
			inAir = true;
			canMove = 1;
			if (mode == EffectMode.normal) {
				shots--;
			}
			if (!Shadow.moveToEnd(body.trail, lastHit)) {
				// neu khong co hit point
				lastHit.x = -1;
				lastHit.y = -1;
			}
			break;
		default:
			canMove = -1;
			break;
		}
		return canMove;
	}

	/**
	 * Used by the constructor to align the body and copy its position in one call.
	 */
	@Override
	public final void update() {
		prepareUpdate();
		finishUpdate();
	}

	/** Lines the body up with the surface under it. */
	private void prepareUpdate() {
		globals.shadow.traceEdges(body);
	}

	private void finishUpdate() {
		body.update();
		position.set(body.position);
	}

	/**
	 * The requested angle is made relative to the surface under the player. The surface angle
	 * comes from body.direction: acos gives 0..180, y below zero makes it negative, and x below zero
	 * shifts it by 180.
	 */
	public final void aimAt(double angle) {
		float currentHeading = body.direction.x == 0 && body.direction.y == 0 ? 0 : (float) Math.toDegrees(Math.acos(body.direction.x));
		if (body.direction.y < 0) {
			currentHeading *= -1;
		}
		if (body.direction.x < 0) {
			currentHeading -= 180;
		}
		// The relative angle is now in 0..360; the left half (90, 270) picks the left branch.
		angle = (angle - currentHeading + 720) % 360;
		if (angle > 90 && angle < 270) {// ban qua trai
			turnLeft();
			direction = Side.LEFT;
			angle = (angle + 720) % 360;// [0..360]
			// With the defaults, the accepted left range is 120..180. For example, a relative
			// angle of 150 becomes heading 150.
			if (angle <= 180 - minAimAngle && angle >= 180 - maxAimAngle) {
				heading = angle;
				aimingAtSide = true;
			} else if (aimingAtSide) {
				if (angle > 180 - minAimAngle) {
					heading = 180 - minAimAngle;
				} else {
					heading = 180 - maxAimAngle;
				}
				aimingAtSide = false;
			} else {
				aimingAtSide = false;
			}
		} else {// Ban qua phai
			turnRight();
			direction = Side.RIGHT;
			angle = (angle + 720) % 360;// [0..360]
			if (angle >= minAimAngle && angle <= maxAimAngle) {
				heading = angle;
				aimingAtSide = true;
			} else if (aimingAtSide) {
				// Leaving the 0..60 range clamps to 60 for angles up to 180 + 30 = 210 and to 0
				// beyond. For example, 80 gives 60 and 350 gives 0.
				if (angle > maxAimAngle && angle < 180 + midAimAngle) {
					heading = maxAimAngle;
				} else {
					heading = minAimAngle;
				}
				aimingAtSide = false;
			} else {
				aimingAtSide = false;
			}
		}
	}

	protected void onMoveStep(float delta, float speed) {
	}

	/**
	 * Empty hook that the frame loop calls each update while aimMode is set.
	 */
	protected void onStep(float delta, BattleScene scene) {
	}

	@Override
	public void update(float _delta, GameObject m) {
		float delta = _delta;
		// Draws the Player
		Renderer p = globals.renderer;
		boolean dead = isDead();
		if (!dead) {
			BattleScene scene = globals.battleScene;
			// ---------- Dieu khien nhan vat di chuyen ---------------
			if (!inAir) {
				// Dang dung yen tren mot mat phang
				ArrayList acts = pendingActions;
				// Type 1 steps left and type 2 steps right; other types only count down.
				if (acts.size() > 0) { // Neu no chua xong lan move
					if (!inAir) {
						SpellEffect action = (SpellEffect) acts.get(0);
						if (action.amount > 0) {
							switch (action.type) {
							case 1:
								move(-1, action.mode);
								break;
							case 2:
								move(1, action.mode);
								break;
							}
							action.amount--;
						}

						// If the last step started a fall, finishAction is not run here but by the
						// inAir block once the player lands.
						if (action.amount <= 0) {
							acts.remove(0);
							if (!inAir && acts.size() == 0) {
								finishAction();
							}
						}
					}
				} else if (pendingShot != null && pendingShot.jobs.size() > 0) {
					BitmapTexture stroke = (BitmapTexture) pendingShot.jobs.get(0);
					// The turn target is the direction opposite the stroke, taken relative to the
					// surface angle plus 180, and it also picks the facing side.
					if (targetHeading == -1) {

						if (!aimMode) {
							targetHeading = AppUtils.angleDegrees(-stroke.x1, -stroke.y1);
							targetHeading -= AppUtils.vectorToAngle(body.direction) + 180;
							targetHeading = (targetHeading + 720) % 360;
							if (targetHeading > 90 && targetHeading < 270) {
								// Rotation left
								if (direction == Side.RIGHT) {
									turnLeft();
									direction = Side.LEFT;
								}
							} else {
								// Rotation right
								if (direction == Side.LEFT) {
									turnRight();
									direction = Side.RIGHT;
								}
							}

							turnTimer = PointF.length(stroke.x1, stroke.y1) / 200;
							if (turnTimer > 1) {
								turnTimer = 1;
							}
							turnTimer = 0;
						} else {
							targetHeading = heading;
						}
					}
					// When the heading is reached, the player enters CHUAN_BI_BAN, and the shot is
					// released once turnTimer drops below zero.
					if (heading == targetHeading) {
						turnTimer -= delta;
						state = PlayerAction.CHUAN_BI_BAN;
						if (turnTimer < 0) {
							targetHeading = -1;
							lastShot = pendingShot;
							pendingShot = null;
							globals.soundManager.play(shootSound, 0.5f);
						}
					} else {
						// Example: heading 40 and target 45 give deltaH 5, so heading becomes 43;
						// on the next frame deltaH is 2, which is within turnStep, and heading
						// snaps to 45.
						double deltaH = (Math.abs(heading - targetHeading) + 720) % 360;
						if (deltaH > 180) {
							deltaH -= 180;
						}
						if (deltaH <= turnStep) {
							heading = targetHeading;
						} else {
							// Turns the shorter way around. For example, heading 350 and target 10
							// differ by 340, so heading grows to 353 and wraps instead of going
							// down.
							if (heading > targetHeading) {
								if (heading - targetHeading < 180) {
									heading -= turnStep;
								} else {
									heading += turnStep;
								}
							} else {
								if (targetHeading - heading < 180) {
									heading += turnStep;
								} else {
									heading -= turnStep;
								}
							}
						}
					}
				}
			}
			if (aimMode) {
				onStep(delta, scene);
			}
			if (inAir) {
				Vector2 next = Vector2.PositionFactory.obtain(-1, -1);
				// Moves 1.5 * delta along the trail each frame; a false return means the path is
				// used up and the player has landed.
				if (Shadow.advancePath(body.trail, next, 1.5f * delta)) {
					body.setTarget(next);
					body.direction.set(1, 0);
					body.update();
					if (state == PlayerAction.HOLD) {
						state = PlayerAction.FALL_DOWN;
					}
				} else {
					globals.shadow.traceEdges(body);
					body.update();
					inAir = false;
					String message = "Roi xuong tai vi tri:(" + body.target.x + "," + body.target.y + ")";
				}
				focusCamera();
				// A body target above y = 0 also ends the plan, matching the isDead test.
				if (pendingActions.size() == 0 && !inAir || body.target.y < 0) {
					finishAction();
				}
			}

			// Dispatching also clears isLocal, which stops camera focus and the marker arrow.
			if (lastShot != null) {
				applyAction(lastShot);
				lastShot = null;
				isLocal = false;
			}
		} else {
			// On death, every pending callback, shot and move is flushed, so nothing waiting on
			// this player is left pending.
			state = PlayerAction.DEATH;
			if (pendingCallback != null) {
				finishAction();
			}
			if (pendingShot != null) {
				applyAction(pendingShot);
				pendingShot = null;
			}
			if (lastShot != null) {
				applyAction(lastShot);
				lastShot = null;
			}
			if (pendingAction != null) {
				pendingAction.state = ProcessState.XuLyXong;
				pendingAction = null;
			}
		}

		updateChat(delta, p);
		// Hidden players are still drawn for viewers on their own side.
		if (!isHidden || side == globals.localPlayer.side) {
			weapon.handleEvent(delta, state, direction, this);
			// The weapon sees a state like BE_SHOOT_NORMAL or BAN for one frame only, because the
			// state then falls back to HOLD unless it is CHUAN_BI_BAN.
			if (state != PlayerAction.CHUAN_BI_BAN) {
				state = PlayerAction.HOLD;
			}
			// -------------- Xac dinh goc hinh anh nhan vat nen ve ------------
			float deviceRotation = (AppUtils.vectorToAngle(body.direction) + 720) % 360;
			if (aimAngleDeg != deviceRotation) {
				aimAngleDeg = AppUtils.approach(aimAngleDeg, deviceRotation);
			}

			// With no startMove in progress, the drawn position eases toward the body.
			if (pendingAction == null) {
				if (position.x != body.position.x) {
					position.x = AppUtils.approach(position.x, body.position.x);
				}
				if (position.y != body.position.y) {
					position.y = AppUtils.approach(position.y, body.position.y);
				}
			} else {
				// moveTimer starts at 4 with moveDuration 2. Above 2 the opacity falls, for
				// example (3 - 2) / 2 = 0.5 at 3. At 2 the body jumps to the new spot; the opacity
				// then rises back to 1, and the action is marked XuLyXong when the timer reaches
				// 0.
				if (moveTimer > 0) {
					if (moveTimer > moveDuration) {
						updateSprites(((moveTimer - moveDuration) / moveDuration));
						this.moveTimer -= delta;
						if (moveTimer <= moveDuration) {
							moveTo(pendingMove.scaleX, pendingMove.scaleY, pendingMove.offsetX, pendingMove.offsetY);
							pendingMove = null;
							position.x = body.position.x;
							position.y = body.position.y;
							syncPosition();
							focusCamera();
						}
					} else {
						float progress = (moveDuration - moveTimer) / moveDuration;
						updateSprites(progress);
						this.moveTimer -= delta;
					}
				} else {
					pendingAction.state = ProcessState.XuLyXong;
					pendingAction = null;
				}
			}

			float imageRotation = aimAngleDeg;
			float vx = body.direction.x;

			// screen position
			Vector2 worldPosition = position;
			// Converts world units relative to the camera into design-size screen units.
			screenPos.x = (worldPosition.x - globals.camera.getCameraX());
			screenPos.x = screenPos.x / (globals.screenConfig.viewScaleX) * globals.screenConfig.designWidth;
			screenPos.y = (worldPosition.y - globals.camera.getCameraY());
			screenPos.y = screenPos.y / (globals.screenConfig.viewScaleY) * globals.screenConfig.designHeight;

			if (vx < 0) {
				imageRotation -= 180;
			}

			weapon.draw(delta,p,worldPosition.x, worldPosition.y,dead,isBurning);
			effects.render(this, delta, p, worldPosition.x, worldPosition.y, dead);

			if (!dead) { // Not dead
				float barX = worldPosition.x - halfBarWidth;
				float barY = worldPosition.y - 30;
				p.draw(hpBarBack, Vector2.PositionFactory.obtain(barX, barY), 6, true);
				displayHp = hp;
				// Dividing by a float gives the ratio. A maxHealth of 0 is replaced by 1 to avoid
				// division by zero.
				float hpratio = displayHp / (maxHealth == 0 ? 1 : maxHealth);
				hpBarFill.setWidth((int) (barWidth * hpratio));
				hpBarFill.setCropRect(0, 0, hpratio, 1);
				// Ratio 1 gives green (0, 1, 0.3), 0.5 gives yellow (1, 1, 0.3), and 0.25 gives
				// (1, 0.5, 0.3).
				if (hpratio >= 0.5) {
					hpBarFill.setColorF(1 - (hpratio - 0.5f) * 2, 1, 0.3f, 1);
				} else {
					hpBarFill.setColorF(1, (hpratio) * 2, 0.3f, 1);
				}

				p.draw(hpBarFill, Vector2.PositionFactory.obtain(barX, barY), 6, true);
				float nameY = barY - nameSprite.getHeight();
				p.draw(nameSprite, Vector2.PositionFactory.obtain(barX + (barWidth - nameSprite.getWidth()) / 2, nameY), 8, true);

				if (aimMode && globals.battleScene.canDrag) {
					// Adds the surface angle to the aim heading and flips it by 180 when the
					// surface points left.
					double angle = heading + aimAngleDeg;
					if (body.direction.x < 0) {
						angle -= 180;
					}
					float barAngle = (float) angle;
					angleBar.setRotation(barAngle);
					aimAngle = (int) barAngle;
					p.draw(angleBar, Vector2.PositionFactory.obtain(screenPos.x + radius, screenPos.y - angleBar.getHeight() / 2), 12, false);

					// The number shown is the elevation above horizontal. For example, a
					// right-facing 330 becomes -30, and a left-facing 150 becomes 180 - 150 = 30.
					int absoluteHeading = (int) (barAngle + 720) % 360;
					double relativeHeading = absoluteHeading;
					if (direction == Side.LEFT) {
						relativeHeading = 180 - relativeHeading;
					} else if (relativeHeading > 180) {
						relativeHeading -= 360;
					}
					if (Math.abs(relativeHeading) > 90) {
						relativeHeading = 180 - relativeHeading;
					}
					// The angle label and circle sit 60 units behind the facing side, and the
					// ring's texture range is flipped for the left side.
					if (direction == Side.RIGHT) {
						float aimX = screenPos.x - 60 - nameLabel.digitWidth / 2;
						float aimY = screenPos.y - nameLabel.digitHeight;
						powerRing.setTexRange(0, 1);
						nameLabel.drawSpacedNumber(aimX, aimY, (int) relativeHeading, 12, -2);
						aimX -= aimCircle.getWidth() / 2;
						aimY -= aimCircle.getHeight() / 2;
						p.draw(aimCircle, Vector2.PositionFactory.obtain(aimX, aimY), 12, false);

					} else {
						float aimX = screenPos.x + 60 - nameLabel.digitWidth / 2;
						float aimY = screenPos.y - nameLabel.digitHeight;
						powerRing.setTexRange(1, 0);
						nameLabel.drawSpacedNumber(aimX, aimY, (int) relativeHeading, 12, -2);
						aimX -= aimCircle.getWidth() / 2;
						aimY -= aimCircle.getHeight() / 2;
						p.draw(aimCircle, Vector2.PositionFactory.obtain(aimX, aimY), 12, false);

					}
					powerRing.setRotation(imageRotation);
					p.draw(powerRing, Vector2.PositionFactory.obtain(screenPos.x - powerRing.getWidth() / 2, screenPos.y - powerRing.getHeight() / 2), 9, false);
				}
			}

			if (isLocal && !dead) {
				// The arrow rises 32 units per unit of time and wraps at 15, a loop of about 0.47.
				iconBobOffset += 32 * delta;
				if (iconBobOffset > 15) {
					iconBobOffset = 0;
				}
				p.draw(arrowSprite, Vector2.PositionFactory.obtain(position.x - arrowSprite.getWidth() / 2, position.y + 40 - iconBobOffset), 12, true);

			}
			if (poisoned) {
				// Adding 0.32 after each spawn gives roughly one particle per 0.32 of time. If the
				// pool is empty, the timer is reset to -1 so it tries again next frame.
				if (poisonTimer < 0) {
					poisonTimer += 0.32f;
					if (poisonTimer < 0) {
						poisonTimer = 0;
					}
					Particle2 light = globals.effectManager.getPool().acquire();
					if (light != null) {
						float angle = AppUtils.random.nextFloat() * 3.14159f;
						float r = AppUtils.random.nextFloat() * 10;
						float dx = FloatMath.cos(angle) * r;
						float dy = FloatMath.sin(angle) * r;
						light.setDelay(0.0f).setDuration(2).setPosition(position.x - 4 + AppUtils.random.nextInt(8), position.y + 3 + AppUtils.random.nextInt(10)).setSize(5, 5).setVelocity(dx, Math.abs(dy))
								.setTexture(poisonTexture).setLayer(10);
						globals.effectManager.addEffect(light);
					} else {
						poisonTimer = -1;
					}
				} else {
					poisonTimer -= delta;
				}

			} else {
				poisonTimer = -1;
			}
		}
	}

	/**
	 * Starts a fall from the current target; only the player whose id matches becomes local and
	 * gets its shots refilled.
	 */
	protected final void activate(int id) {
		globals.shadow.moveAlongPath(body.trail, body.target, Vector2.ZERO, 0);
		inAir = true;
		if (playerId == id) {
			isLocal = true;
			shots = maxShots;
			shotsCopy = shots;
		}
	}

	/**
	 * frame.label is a semicolon list in which "1" hides, "2" sets burning, "103" poisons and "3"
	 * closes the eyes. frame.kind carries hp, amount carries shots, scaleX/Y the target and
	 * offsetX/Y the center.
	 */
	protected void applyState(int id, Frame frame) {
		state = PlayerAction.HOLD;
		String[] state_list = frame.label.split(";");
		boolean isOpen = true;
		boolean isPoisoned = false;
		boolean isShield = false;
		boolean isStopEats = false;
		for (String i : state_list) {
			if (i.compareTo("1") == 0) {
				isShield = true;
			} else if (i.compareTo("2") == 0) {
				isStopEats = true;
			} else if (i.compareTo("103") == 0) {
				isPoisoned = true;
			}
			if (i.compareTo("3") == 0) {
				isOpen = false;
			}
		}
		isHidden = isShield;
		isBurning = isStopEats;
		poisoned = isPoisoned;
		// Eye open and close states are set only on a change, not on every frame.
		if (eyesOpen != isOpen) {
			eyesOpen = isOpen;
			if (eyesOpen) {
				state = PlayerAction.OPEN_EYES;
			} else {
				state = PlayerAction.CLOSE_EYES;
			}

		}

		if (playerId == id) {
			this.isLocal = true;
		} else {
			this.isLocal = false;
		}
		if (isHidden) {
			if (side == globals.localPlayer.side) {
				updateSprites(0.5f);
			} else {
				updateSprites(0);
			}
		} else {
			updateSprites(1);
		}

		if (!isHidden || side == globals.localPlayer.side) {

			// The differences must be shown before hp and shots are overwritten below.
			if (frame.kind != hp) {
				shootEffect(hp - frame.kind, globals.greenDigits, -30, 20);
			}
			if (frame.amount < this.shotsCopy) {
				shootEffect(this.shotsCopy - frame.amount, globals.blueDigits, 30, 20);
			}
		}

		this.hp = frame.kind;
		this.shots = frame.amount;
		this.shotsCopy = shots;
		targetX = frame.scaleX;
		targetY = frame.scaleY;
		moveTo(targetX, targetY, frame.offsetX, frame.offsetY);
	}

	public final void say(String text) {
		sayFor(text, 10);
	}

	/**
	 * Redraws the bubble bitmap and restarts its timer; hidden enemies stay silent, and the
	 * stacking offset is reset.
	 */
	public final void sayFor(String text, int length) {
		if (!isHidden || side == globals.localPlayer.side) {
			Bitmap b = AppUtils.loadBitmap(globals.screenConfig.context.getResources(), R.drawable.khungchat);
			AppUtils.drawLabel(b, text, Color.argb(255, 100, 50, 50));
			chatBubble.setBitmap(b, true);
			bubbleTimer = length;
			chatOffsetX = 0;
		}
	}

	/**
	 * Appends to the existing queue rather than replacing it, and drops any step whose amount is
	 * 500 or more.
	 */
	public void setPlan(ArrayList pending, float moveX, float moveY, EffectSlot pendingCb, boolean immediate) {
		pendingCallback = pendingCb;

		for (int i = 0; i < pending.size(); i++) {
			if (((SpellEffect) pending.get(i)).amount < 500) {
				pendingActions.add((SpellEffect) pending.get(i));
			}
		}

		// Move position to here
		targetX = moveX;
		targetY = moveY;
		hasPendingTarget = true;
	}

	/**
	 * Snaps the body to the point and then starts a fall from it.
	 */
	public final void setTarget(Vector2 target) {
		body.setTarget(target);
		globals.shadow.traceEdges(body);
		body.update();
		globals.shadow.moveAlongPath(body.trail, body.target, Vector2.ZERO, 0);
		inAir = true;
		position.set(target);
	}

	/**
	 * Only a positive power shows a red number, sets the hit state, clamps hp at 0 and reveals a
	 * hidden player; causeGravity starts a fall and stores its landing point in lastHit.
	 */
	public final void takeDamage(Vector2 effectPos, boolean causeGravity, int power) {
		if (power > 0) {
			shootEffect(power, globals.redDigits, 0, 45);
			hp -= power;
			if (hp < 0) {
				hp = 0;
			}
			if (isHidden) {
				isHidden = false;
				updateSprites(1);
				position.x = body.position.x;
				position.y = body.position.y;
			}
			globals.effectManager.addShellTrail(body.position, effectPos);

		}
		if (causeGravity) {
			globals.shadow.moveAlongPath(body.trail, body.target, Vector2.ZERO, 0);
			if (!Shadow.moveToEnd(body.trail, lastHit)) {
				lastHit.x = -1;
				lastHit.y = -1;
			}
			inAir = true;
		}
	}

	/**
	 * Starts the two-phase fade and jump that the frame loop runs while pendingAction is set.
	 */
	public final void startMove(Frame frame, EffectSlot action) {
		this.pendingMove = frame;
		this.pendingAction = action;
		this.moveTimer = moveDuration * 2;
		syncPosition();
	}

	public final void resetHp(Mob mob) {
		hp = mob.facing;
	}

	public final void setPendingShot(Batch toShoot) {
		pendingShot = toShoot;
	}

	/**
	 * Subtracts wis from shots; a sex value of 2 hides the player, with half opacity only for the
	 * player's own side.
	 */
	public final void applyStatus(Hero nick) {
		shots -= nick.wis;
		switch (nick.sex) {
		case 2:
			if (side == globals.localPlayer.side) {
				updateSprites(0.5f);
			}
			isHidden = true;
			break;
		}
	}

	public final void teleport(float x, float y) {
		body.target.x = x;
		body.target.y = y;
		globals.shadow.traceEdges(body);
		body.update();
	}

	public final void clearAim() {
		aimingAtSide = false;
	}

	public final double getAimAngle() {
		return aimAngle;
	}

	/**
	 * A target above y = 0 also counts as dead.
	 */
	public final boolean isDead() {
		return (hp <= 0 || body.target.y < 0);
	}

	public final void kill() {
		hp = 0;
	}

	public final void syncPosition() {
		if (!isHidden || side == globals.localPlayer.side) {
			globals.effectManager.addCast(body.position.x, body.position.y);
		}
	}

	/**
	 * 150 x 75 with the pivot recomputed, so the bar still turns about the player.
	 */
	public final void enlargeAngleBar() {
		angleBar.setWidth(Player.angleBarSize * 2.5f);
		angleBar.setHeight(75);
		angleBar.setPivot(-radius, angleBar.getHeight() / 2);
	}

	public final void shrinkAngleBar() {
		angleBar.setWidth(Player.angleBarSize);
		angleBar.setHeight(30);
		angleBar.setPivot(-radius, angleBar.getHeight() / 2);
	}

	/**
	 * The weapon sees BAN on the next update, after which the state returns to HOLD.
	 */
	public final void ban() {
		state = PlayerAction.BAN;
	}
}
