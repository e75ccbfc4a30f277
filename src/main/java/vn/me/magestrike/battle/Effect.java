package vn.me.magestrike.battle;

/**
 * Abstract base class for all battle effects.
 */
public abstract class Effect {

	// ========================================================================
	// Fields
	// ========================================================================

	/** Whether this effect is currently active. */
	public boolean active = false;

	// ========================================================================
	// Abstract Methods
	// ========================================================================

	/**
	 * Updates the effect logic.
	 *
	 * @param delta time step in seconds
	 * @return {@code true} if the effect is still active, {@code false} if finished
	 */
	public abstract boolean update(float delta);
}
