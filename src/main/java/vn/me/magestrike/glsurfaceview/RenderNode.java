/*
 * Base for drawable nodes: holds a rotation that the sprites pass into their draw calls, and a
 * texture accessor that returns null unless overridden.
 */
package vn.me.magestrike.glsurfaceview;

import vn.me.magestrike.core.GuardedObject;

public abstract class RenderNode  extends GuardedObject{
  private float rotation;

  public final float getRotation()
  {
    return this.rotation;
  }

  public final void setRotation(float rotation)
  {
    this.rotation = rotation;
  }

  public abstract void draw(float x, float y, float scaleX, float scaleY);

  public Texture getTexture(){
	  return null;
  }
}
