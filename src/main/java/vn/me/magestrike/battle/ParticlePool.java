package vn.me.magestrike.battle;

import java.util.ArrayList;

/**
 * Pool of recycled Particle2 instances to minimize allocation/GC pressure.
 */
public final class ParticlePool {

	// ========================================================================
	// Fields
	// ========================================================================

	/** Pre-allocated pool of Particle2 instances (max 256). */
	private Particle2[] pool = null;

	/** ArrayList of available (currently unused) particles. */
	private ArrayList available = null;

	// ========================================================================
	// Constructor
	// ========================================================================

	/**
	 * Constructs a new ParticlePool with a capacity of 256 particles.
	 * Creates the particle array and adds all particles to the available list.
	 */
	public ParticlePool() {
		if (this.pool == null) {
			this.pool = new Particle2[256];
			this.available = new ArrayList();
			for (int i = 0; i < this.pool.length; i++) {
				this.pool[i] = new Particle2(this.available);
				this.available.add(this.pool[i]);
			}
		}
	}

	// ========================================================================
	// Methods
	// ========================================================================

	/**
	 * Acquires a particle from the pool. Returns null if no particles are available.
	 * A particle adds itself back to the pool when its update recycles it.
	 *
	 * @return a Particle2 instance, or null if pool is exhausted
	 */
	public Particle2 acquire() {
		synchronized (this.available) {
			Particle2 particle = null;
			if (this.available.size() > 0) {
				particle = (Particle2) this.available.remove(0);
			}
			return particle;
		}
	}
}
