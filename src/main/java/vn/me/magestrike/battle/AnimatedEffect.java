/*
 * Plays a looping sprite animation. start stores the sprite and counts, then calls reset. After
 * that, update(deltaTime, location) runs each frame: it advances one frame every 0.064 s, draws
 * the sprite centred on location at layer 11, and returns false once every cycle has played. The
 * effect passes itself to the sprite through setFrame, so the sprite can call the progress
 * getters.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureSprite;

public final class AnimatedEffect extends GameObject
{
	private int frameCount;
	private int startFrame;

	private int framesPerCycle;
	private int startCycle;

	private final float FRAME_TIME = 0.064f;

	private int frameIndex;

	private float timer = 0;

	private TextureSprite sprite;

	private int repeatCount;
	private int maxCycles;
	private int loopCount;

	@Override
	public final void update()
	{
		sprite = null;
	}

	public final void start(TextureSprite sprite, int frames, int repeats)
	{
		this.sprite = sprite;
		frameCount = 5;
		repeatCount = frames;

		startFrame = 0;

		framesPerCycle = 4;
		startCycle = 0;
		maxCycles = repeats;

		reset();
	}

	public final boolean update(float deltaTime, Vector2 location)
	{
		boolean remain = true;
		timer -= deltaTime;
		// Only one frame advances per call. A long frame leaves timer negative, so the following
		// calls catch up.
		if (timer <= 0)
		{
			frameIndex++;
			// Frames 0 to 4 play in each cycle. With maxCycles 2, cycles 0, 1 and 2 play, and the
			// step that makes loopCount 3 returns false without drawing.
			if (frameIndex > framesPerCycle)
			{
				loopCount++;
				if (loopCount > maxCycles)
				{
					return false;
				}
				else
				{
					frameIndex = startFrame;
				}
			}
			timer += FRAME_TIME;
			sprite.setFrame(this);
		}

		Vector2 adjustedPosition = Vector2.PositionFactory.create(
			location.x - sprite.getWidth() / 2f,
			location.y - sprite.getHeight() / 2f);
		globals.renderer.draw(sprite, adjustedPosition, 11, true);
		return remain;
	}

	public final void reset()
	{
		frameIndex = startFrame;
		loopCount = startCycle;
		timer = FRAME_TIME;
		sprite.setFrame(this);
	}

	public final float getFrameProgress()
	{
		return (float) this.frameIndex / frameCount;
	}

	public final float getCycleProgress()
	{
		return (float) (loopCount + 1) / repeatCount;
	}

	public final int getFrameCount()
	{
		return frameCount;
	}

	public final int getRepeatCount()
	{
		return repeatCount;
	}
}
