/*
 * Contract for battle overlays: update takes one value each tick, draw renders at a position with
 * two flags, and handleEvent reports whether a player event was consumed.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.Renderer;

public abstract interface Drawable2
{
	public abstract void update(float paramFloat);

	public abstract void draw(float paramFloat1, Renderer paramcc2dRender, float paramFloat2, float paramFloat3, boolean paramBoolean1, boolean paramBoolean2);

	public abstract boolean handleEvent(float paramFloat, PlayerAction paramPlayerAction, Side paramFacing, Player paramPlayer);
}
