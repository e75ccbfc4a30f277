package vn.me.magestrike.battle;

import vn.me.magestrike.core.Vector2;

/**
 * An effect that plays an animation at a target position.
 * With a finite timer, the animation is restarted whenever it ends until
 * the timer runs out.
 */
public final class FollowEffect extends Effect {

	// ========================================================================
	// Fields
	// ========================================================================

	/** The animated effect instance that follows the target. */
	public AnimatedEffect follower = new AnimatedEffect();

	/** Time remaining on this follow effect. -1 means infinite duration. */
	private float timeLeft;

	/** World X of the target to follow. */
	private float targetX;

	/** World Y of the target to follow. */
	private float targetY;

	// ========================================================================
	// Methods
	// ========================================================================

	/**
	 * Starts (or restarts) this follow effect at the given target position.
	 * Resets the duration timer to infinite and marks this effect as active.
	 *
	 * @param targetX the world X position of the target to follow
	 * @param targetY the world Y position of the target to follow
	 */
	public void start(float targetX, float targetY) {
		this.active = true;
		this.timeLeft = -1f;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	/**
	 * Updates the follow effect animation.
	 * With infinite duration, the result of {@code follower.update()} is returned.
	 * With a finite timer, the follower is reset via {@link AnimatedEffect#reset()}
	 * whenever its update returns false, until the timer expires.
	 *
	 * @param delta time step in seconds
	 * @return {@code true} while the effect continues, {@code false} when it ends
	 */
	@Override
	public boolean update(float delta) {
		if (timeLeft != -1) {
			timeLeft -= delta;
			if (timeLeft <= 0) {
				// Timer expired
				return false;
			}
			if (!follower.update(delta, Vector2.shared.set(targetX, targetY))) {
				// At end of animation, reset to start
				follower.reset();
			}
			return true;
		}

		// Infinite duration path — the follower decides when the effect ends
		return follower.update(delta, Vector2.shared.set(targetX, targetY));
	}
}
