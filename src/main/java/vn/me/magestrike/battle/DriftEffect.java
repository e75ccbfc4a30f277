/*
 * Accelerates a point toward a fixed target by a constant step on each axis, and on every update
 * while active spawns a spark at the point's new position.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;

public final class DriftEffect extends Effect {

	private float endX = 402.00003f;
	private float endY = 181.20001f;
	private float posX = 392.00003f;
	private float posY = 171.20001f;
	private float velocityX;
	private float velocityY;
	
	public DriftEffect() {
		this.active = true;
	}
	
	@Override
	public final boolean update(float deltaTime) {
		if(!active) return false;
		
		// The acceleration flips sign once the point passes the target, so the point overshoots
		// and swings back and forth around it.
		this.velocityX += posX > endX ? -.5f : .5f;
		this.velocityY += posY > endY ? -.1f : .1f;
		this.posX += this.velocityX;
		this.posY += this.velocityY;
		GameObject.globals.effectManager.spawnSparkAt(posX, posY);
		return true;
	}

}
