/*
 * Holds mutable particle settings: shape sprite, offset, speed and angle. The no-arg constructor
 * allocates offset; the byte constructor leaves it null.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.ShapeSprite;

public final class ParticleData
{
    public ShapeSprite texture;
    public Vector2 offset;
    public float speed;
    public float angle;

    public ParticleData()
    {
        offset = new Vector2();
    }

    public ParticleData(byte byte0)
    {
        offset = null;
    }
}
