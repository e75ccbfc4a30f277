/*
 * Emits one particle per stage texture, one every interval seconds, at a fixed position on layer
 * 11. Each particle lasts 0.75 s, shrinks, and is sized by offsetX and offsetY. update returns
 * false once the last stage has been emitted, or immediately when stages is empty.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.Texture;

public final class SpawnSequence extends Effect
{
	private Texture[] stages;
	private float interval;
	private int index;

	private float elapsed = 0;

	private Vector2 position;

	private float offsetX;
	private float offsetY;

	public SpawnSequence(Texture[] stages, float x, float y,
		float offsetX, float offsetY, float interval)
	{
		this.stages = stages;
		this.interval = interval;
		elapsed = 0;
		index = 0;
		this.position = new Vector2(x, y);
		this.offsetX = offsetX;

		this.offsetY = offsetY;
	}

	@Override
	public final boolean update(float deltaTime)
	{
		boolean alive = false;
		if (index < stages.length)
		{
			elapsed += deltaTime;
			if (elapsed > interval)
			{
				elapsed -= interval;
				// The clamp stops a long frame from emitting several stages. With interval 0.1 and
				// deltaTime 0.35, elapsed becomes 0.25 and is cut to 0.1, so at most one more
				// stage follows on the next call.
				if (elapsed > interval)
				{
					elapsed = interval;
				}
				Particle2 particle = GameObject.globals.effectManager.getPool().acquire();
				// An empty pool skips this stage's particle, but index still advances.
				if (particle != null)
				{
					particle.setDuration(0.75f)
						.setPosition(position.x, position.y)
						.setSize(offsetX, offsetY)
						.setTexture(stages[index])
						.enableShrink()
						.setLayer(11);

					GameObject.globals.effectManager.addEffect(particle);
				}

				index++;
				if (index >= stages.length)
				{
					return alive;
				}
			}
			alive = true;
		}
		return alive;
	}
}
