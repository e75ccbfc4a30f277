/*
 * Sprite that keeps size, pivot, angle and a scale factor itself and delegates geometry, alpha,
 * texture range, blending and the actual draw to a ShapeMesh built at construction. Setters either
 * update fields read at draw time or push straight into the mesh.
 */
package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.opengles.GL10;

public final class ShapeSprite extends RenderNode
{
  private float angle;
  private float width;
  private float height;
  private float pivotX;
  private float pivotY;
  private ShapeMesh shape;
  private float scale = 1.0F;

  public ShapeSprite(Texture texture, float width, float height)
  {
    this.shape = new ShapeMesh(texture, width, height);
    this.angle = 0.0F;
    // The pivot starts at the centre, e.g. (32, 16) for a 64x32 sprite; later size changes do not
    // move it.
    this.pivotX = (width / 2.0F);
    this.pivotY = (height / 2.0F);
    this.width = width;
    this.height = height;
  }

  public final float getWidth()
  {
    return this.width;
  }

  public final void setWidth(float width)
  {
    this.width = width;
    // The mesh always receives both dimensions, so its width and height stay in step with this
    // sprite's.
    this.shape.setSize(this.width, this.height);
  }

  public final float getHeight()
  {
    return this.height;
  }

  public final void setHeight(float height)
  {
    this.height = height;
    this.shape.setSize(this.width, this.height);
  }

  public final void setOffset(float offsetX, float offsetY)
  {
    this.shape.setOffset(offsetX, offsetY);
  }

  public final void setPivot(float pivotX, float pivotY)
  {
    this.pivotX = pivotX;
    this.pivotY = pivotY;
  }

  public final void setAngle(float angle)
  {
    this.angle = angle;
  }

  public final void setAlpha(float alpha)
  {
    this.shape.setAlpha(alpha);
  }

  public final void setScale(float scale)
  {
    this.scale = scale;
  }

  public final void setTexRange(int u0, int u1)
  {
    this.shape.setTexRange(u0, u1);
  }

  public final void disableBlend()
  {
    this.shape.setBlendEnabled(false);
  }

  public final void reset()
  {
    this.shape.reset();
  }

  @Override
  public final void draw(float x, float y, float scaleX, float scaleY)
  {
    GL10 gl = GLHelper.getGL();
    // Caller scale and the sprite's own scale multiply, e.g. scaleX 2 with scale 0.5 draws at 1.
    this.shape.draw(gl, x, y, this.angle, this.pivotX, this.pivotY, getRotation(), scaleX * this.scale, scaleY * this.scale);
  }

  public final ShapeMesh getShape() {
	  return shape;
  }
}
