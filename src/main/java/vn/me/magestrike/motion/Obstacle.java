/*
 * Column-major bit mask with its size and a world-space box.
 */
package vn.me.magestrike.motion;

import vn.me.magestrike.core.Vector2;

public final class Obstacle
{
   byte[] mask;
   int width, height;
   boolean dynamic;
   Vector2 minCorner;
   Vector2 maxCorner;
   protected Obstacle() { }
}
