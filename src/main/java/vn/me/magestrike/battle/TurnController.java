/*
 * Local player's turn logic, run each step from BattleScene input flags. Held fire or rotate walks
 * the player one unit left or right, and each walk is logged in moveQueue. isFiring and
 * isTurnEnded rotate the heading with a short ramp, clamped to the aim range for the facing side.
 * When no walk was logged and a charge exists, a LaunchEntry is queued and submitted. applyState
 * and setPlan clear or restore the movement state between server updates.
 */
package vn.me.magestrike.battle;

import java.util.ArrayList;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.model.EffectMode;
import vn.me.magestrike.model.Frame;
import vn.me.magestrike.model.LaunchEntry;
import vn.me.magestrike.model.Layer;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.SpellEffect;

public final class TurnController extends Player
{
	/**
	 * Rotation step; it ramps from 0 towards 1 while a rotate flag is set and is reset to 0 when
	 * both flags are clear.
	 */
	protected float turnSpeed = 0.0f;
	public boolean hasMoved = false;
	/**
	 * When false, walks are not logged and the shot does not teleport to the target.
	 */
	public boolean controllable = true;
	public MoveHistory moveQueue;
	/** Walks sent this turn; BattleScene counts the answers the same way. */
	public int actionCount;

	public TurnController(TextureManager paramTextureManager, Mob paramMob, boolean paramBoolean, TowerManager paramTowerManager, float paramFloat1, float paramFloat2)
	{
		super(paramTextureManager, paramMob, paramBoolean, paramTowerManager, paramFloat1, paramFloat2);
		// Registers itself as the local player and turn controller. The shot check in onStep reads
		// globals.turnController.moveQueue.
		this.globals.turnController = this;
		this.globals.localPlayer = this;
		this.moveQueue = new MoveHistory();
		this.aimMode = true;
	}

	@Override
	protected final void onMoveStep(float paramFloat1, float paramFloat2)
	{
		if (this.controllable) {
			if (paramFloat2 < 0.0F) {
				this.moveQueue.addStep(paramFloat1, (byte)1);
			} else {
				this.moveQueue.addStep(paramFloat1, (byte)2);
			}
			this.hasMoved = true;
		}
	}

	@Override
	public final void update(float paramFloat, GameObject gameObject)
	{
		super.update(paramFloat, gameObject);
	}

	// control player
	@Override
	protected final void onStep(float paramFloat, BattleScene paramScene)
	{
		boolean move = false;

		// Fire and rotate held together cancel out, so neither branch walks.
		if ((paramScene.isFireHeld) && (!paramScene.isRotateHeld) && (this.move(-1.0F, EffectMode.normal) == 1)) {
			this.onMoveStep(paramFloat, -1.0F);
			move = true;
		}

		if ((paramScene.isRotateHeld) && (!paramScene.isFireHeld) && (this.move(1.0F, EffectMode.normal) == 1)) {
			this.onMoveStep(paramFloat, 1.0F);
			move = true;
		}

		// While aiming after a walk, a code-0 entry is logged for each idle step.
		if ((!move) && (this.moveQueue.moves.size() > 0) && (paramScene.isAiming())) {
			this.moveQueue.addStep(paramFloat, (byte)0);
		}

		if (paramScene.isFiring)
		{
			// On the first frame heading moves by 1, and turnSpeed then grows by 4·dt per frame.
			// Because of the (int) cast, heading stays still until turnSpeed reaches 1, e.g. about
			// five frames at dt 0.05, then moves 1 degree per frame.
			if (this.direction == Side.RIGHT) {
				if (this.turnSpeed == 0.0F) {
					this.heading = (this.heading + 1.0D);
				}
				if (Math.abs(this.turnSpeed) < 1.0F) {
					this.turnSpeed += 4.0F * paramFloat;
				}
				this.heading += (int)this.turnSpeed;
				this.heading = ((this.heading + 720.0D) % 360.0D);
				// Snaps back to maxAimAngle if the last step just crossed it.
				if ((this.heading > this.maxAimAngle) && (this.heading <= this.maxAimAngle + 1 + this.turnSpeed)) {
					this.heading = this.maxAimAngle;
				}
			}
			else {
				if (this.turnSpeed == 0.0F) {
					this.heading = (this.heading - 1.0D);
				}
				if (Math.abs(this.turnSpeed) < 1.0F) {
					this.turnSpeed -= 4.0F * paramFloat;
				}
				this.heading += (int)this.turnSpeed;
				this.heading = ((this.heading + 720.0D) % 360.0D);
				// Facing left, the range is mirrored, so heading stays at or above 180 -
				// maxAimAngle.
				if (this.heading < 180 - this.maxAimAngle)
					this.heading = (180 - this.maxAimAngle);
			}
		}
		if (paramScene.isTurnEnded) {
			if (this.direction == Side.RIGHT) {
				if (this.turnSpeed == 0.0F) {
					this.heading -= 1.0D;
				}
				if (Math.abs(this.turnSpeed) < 1.0F) {
					this.turnSpeed -= 4.0F * paramFloat;
				}
				// Here the wrap to 0..360 happens before the step is added. Any heading outside
				// minAimAngle..maxAimAngle then resets to minAimAngle.
				this.heading = ((this.heading + 720.0D) % 360.0D);
				this.heading += (int)this.turnSpeed;

				if ((this.heading < this.minAimAngle) || (this.heading > this.maxAimAngle))
					this.heading = this.minAimAngle;
			}
			else {
				if (this.turnSpeed == 0.0F) {
					this.heading = (this.heading + 1.0D);
				}
				if (Math.abs(this.turnSpeed) < 1.0F) {
					this.turnSpeed += 4.0F * paramFloat;
				}
				this.heading += (int)this.turnSpeed;

				this.heading = ((this.heading + 720.0D) % 360.0D);
				if (this.heading > 180 - this.minAimAngle)
					this.heading = (180 - this.minAimAngle);
			}
		}
		// Clearing the speed restarts the ramp and the one-degree nudge on the next press.
		if ((!paramScene.isFiring) && (!paramScene.isTurnEnded)) {
			this.turnSpeed = 0.0f;
		}
		// Any positive charge sets the state to CHUAN_BI_BAN.
		if ((double)paramScene.chargePower > 0.0D) {
			this.state = PlayerAction.CHUAN_BI_BAN;
		}
		// no pending moves: queue the shot and hand it off
		if ((!this.hasMoved) && (this.globals.turnController.moveQueue.moves.size() == 0) && (paramScene.chargeRatio > 0.0F)) {
			if (this.controllable) {
				// Snaps the player to the server-given target before the shot is sent.
				this.teleport(this.targetX, this.targetY);
			}
			Layer node = this.globals.eventSource.actionLayer;
			node.visible = true;
			LaunchEntry lLaunchEntry = new LaunchEntry();
			lLaunchEntry.angle = aimAngle;
			lLaunchEntry.power = paramScene.chargeRatio;

			node.tiles.add(lLaunchEntry);
			// The entry holds aimAngle and chargeRatio; last is reset to -1 before the layer is
			// submitted.
			node.last = -1;
			this.globals.eventSource.submit();
		}
	}

	/** The turn's time ran out. */
	public final void endTurn()
	{
		this.globals.eventSource.endTurn();
	}

	@Override
	public final void applyState(int paramInt, Frame paramFrame)
	{
		// A new server state clears this turn's walk log and the moved flag.
		super.applyState(paramInt, paramFrame);
		this.hasMoved = false;
		this.moveQueue.clear();
	}

	@Override
	public final void setPlan(ArrayList paramArrayList, float paramFloat1, float paramFloat2, EffectSlot paramStepProcessor, boolean paramBoolean)
	{

		// Pushed effects go through the base handler; other plans only update the target. A
		// pending callback waits while the player is in the air, and is otherwise marked done at
		// once.
		if ((paramArrayList.size() > 0) && (((SpellEffect)paramArrayList.get(0)).mode == EffectMode.pushed))
			super.setPlan(paramArrayList, paramFloat1, paramFloat2, paramStepProcessor, paramBoolean);
		else {
			if (paramBoolean) {
				this.targetX = paramFloat1;
				this.targetY = paramFloat2;
				this.hasMoved = false;
			}

			if (this.inAir) {
				this.pendingCallback = paramStepProcessor;
			} else
				paramStepProcessor.state = ProcessState.XuLyXong;
		}
	}
}
