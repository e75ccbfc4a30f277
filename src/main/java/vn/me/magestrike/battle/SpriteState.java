/*
 * Holds a mutable sprite with its position and scale. The constructor allocates position and
 * leaves sprite null and scale zero.
 */
package vn.me.magestrike.battle;

import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureSprite;

public final class SpriteState
{
    public TextureSprite sprite;
    public Vector2 position;
    public float scale;

    public SpriteState()
    {
        position = new Vector2();
    }
}
