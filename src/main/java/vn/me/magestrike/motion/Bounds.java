/*
 * Agent hit shape: a circle (centre, squared radius) plus its bounding box.
 */
package vn.me.magestrike.motion;

import vn.me.magestrike.core.Vector2;

public final class Bounds
{
   Vector2 center;
   float radiusSq;
   Vector2 minCorner;
   Vector2 maxCorner;
   protected Bounds() { }
}
