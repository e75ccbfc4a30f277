/*
 * Game object holding a plain mutable x, y pair with no per-frame behaviour.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;

public final class Vec2 extends GameObject
{
	public float x;
	public float y;

	public Vec2(float paramFloat1, float paramFloat2)
	{
		this.x = paramFloat1;
		this.y = paramFloat2;
	}

	@Override
	public final void update() { }
}
