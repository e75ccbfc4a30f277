/*
 * Time-parameterised path; progress is the current time, and duration -1 means no end was found.
 */
package vn.me.magestrike.motion;

import vn.me.magestrike.core.Vector2;

public abstract class Mover
{
   public float progress = 0;
   public float duration = -1;
   public abstract void computePath(Shadow shadow, Vector2 destination, Vector2 velocity, float speed);
   public abstract void positionAt(Vector2 result, float progress);
}
