/*
 * Links a plan id (key) to the shadow tile index (textureId) created for it, and to the PlanObject
 * that made it.
 */
package vn.me.magestrike.battle;

final class CacheEntry
{
	final PlanObject owner;
	public int textureId;
	public int key;

	public CacheEntry(PlanObject paramPlanObject, int paramInt1, int paramInt2)
	{
		this.owner = paramPlanObject;
		this.key = paramInt1;
		this.textureId = paramInt2;
	}
}
