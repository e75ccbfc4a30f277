/*
 * Base for ClippedSprite widgets holding a value. Subclasses implement setValue, updateChildren
 * returning an Object, getAbsoluteX and per-frame advance, and inherit a protected dirty flag that
 * starts false.
 */
package vn.me.magestrike.ui;

public abstract class ValueWidget extends ClippedSprite
{	
	protected boolean dirty = false;
	public ValueWidget(float pX, float pY, float width, float height,
			org.andengine.opengl.c.c.b pTextureRegion,
			org.andengine.opengl.d.e pSpriteVertexBufferObject) {
		super(pX, pY, width, height, pTextureRegion, pSpriteVertexBufferObject);
	}

	public abstract Object updateChildren();

	public abstract void getAbsoluteX();

	public abstract void setValue(Object p);
    
    public abstract void advance(float secondsSinceLastFrame);
}
